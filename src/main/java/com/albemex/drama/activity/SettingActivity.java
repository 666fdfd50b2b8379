/*
 * Shows a settings screen whose controls depend on whether CoinManager reports a login. initData
 * wires the click handlers and sets visibility, and onResume applies that visibility again each
 * time the screen returns. Logout runs as a chain of LiveData observers: the view model's logout
 * result clears the session and token, then a user-detail fetch stores the detail, sums the coin
 * balances, posts an event and closes the screen. Tapping the version label eleven times asks
 * Play's AppUpdateManager for update info and may launch an immediate update, whose outcome
 * arrives at activityResultLauncher.
 */
package com.albemex.drama.activity;

import analytics.Analytics;

import viewmodel.SettingViewModel;

import databinding.ActivitySettingBinding;

import session.UserSession;

import event.EventMessage;

import com.anythink.expressad.activity.OOoO0o0ooO0Oo_2;

import com.albemex.drama.bean.AccountCancelResponse;

import bus.EventBus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.gson.Gson;
import com.albemex.drama.R;
import com.albemex.drama.activity.base.MvvmBaseLiveDataActivity;
import com.albemex.drama.dialog.CommonDialog;
import com.albemex.drama.utils.CacheUtil;
import com.albemex.drama.utils.CoinManager;
import com.albemex.drama.utils.ClickGuard;
import com.albemex.drama.utils.LogUtil;

public class SettingActivity
        extends MvvmBaseLiveDataActivity<ActivitySettingBinding, SettingViewModel> {

    /**
     * Shown only when non-null; onResume dismisses it if it was added and resets it to null, so a
     * later logout tap shows no dialog unless it is assigned again.
     */
    public CommonDialog deleteAccountDialog;
    /**
     * Counts taps on the version label for the update trigger; onDestroy resets it to 0.
     */
    public int clickCount = 0;

    /**
     * Registered during field initialization, before the activity is started, as
     * registerForActivityResult requires; it receives the outcome of the update flow launched in
     * checkForAppUpdate.
     */
    private final ActivityResultLauncher<IntentSenderRequest> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    handleUpdateResult(result);
                }

                public void handleUpdateResult(ActivityResult result) {
                    // Toasts the result code and describeContents value for every result, whether
                    // the update succeeded or not.
                    ToastUtils.oO0O0OOo0O("Result code: " + result.getResultCode() + ",Result desc: " + result.describeContents());
                    // 处理其他失败情况，例如用户取消更新
                    if (result.getResultCode() != RESULT_OK) {
                        LogUtil.log( "Update flow failed! Result code: " + result.getResultCode());
                    }
                }
            }

    );

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }


    @Override
    public void initData() {
        binding.versionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden trigger: tapping 11 times starts the in-app update check
                clickCount ++;
                // Equality rather than >= means only the eleventh tap starts the check; taps
                // twelve and later do nothing.
                if (clickCount == 11) {
                    checkForAppUpdate();
                }
            }

        });

        // The icon reflects the cached flag at startup, and toggleAutoUnlock keeps it in sync
        // afterwards.
        binding.autoUnlockSwitch.setImageResource(CacheUtil.isAutoUnlockEnabled() ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        binding.autoUnlockSwitch.setOnClickListener(this::onAutoUnlockClicked);
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.deleteAccountButton.setOnClickListener(this::openDeleteAccountPage);
        // The logout button goes through showDeleteAccountDialog, which starts the logout observer
        // chain.
        binding.logoutButton.setOnClickListener(this::showDeleteAccountDialog);
        binding.settingsRow.setOnClickListener(this::onSettingsRowClicked);
        binding.utilityRow.setOnClickListener(this::onUtilityRowClicked);
        // onResume repeats this visibility rule, so the screen reflects a login state changed
        // elsewhere, for example in DeleteAccountActivity.
        boolean isLogin = CoinManager.isLoggedIn();
        binding.accountSection.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        binding.deleteAccountButton.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        binding.logoutButton.setVisibility(isLogin ? View.VISIBLE : View.GONE);

        if (!isLogin) {
            Analytics.logEvent("setting", "show", "Not logged");
        } else {
            Analytics.logEvent("setting", "show", "logged");
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onUtilityRowClicked(View v) {
        ClickGuard.handleUtilityClick(this);
    }

    private void onSettingsRowClicked(View v) {
        ClickGuard.handleSettingsClick(this);
    }

    private void onAutoUnlockClicked(View v) {
        toggleAutoUnlock();
    }

    private void openDeleteAccountPage(View v) {
        startActivity(new Intent(this, DeleteAccountActivity.class));
    }


    private void showDeleteAccountDialog(View v) {
        if (deleteAccountDialog != null) {
            deleteAccountDialog.show(getSupportFragmentManager(), "delete account");
        }
        // Runs whether or not the dialog exists, so every tap triggers the view model logout and
        // registers another observer.
        observeLogout();
    }


    public final void observeLogout() {
        // The observer is bound to this activity's lifecycle, so results arriving after
        // destruction are not delivered.
        viewModel.logout(this).observe(this, data -> onLogout((String) data));
    }

    private void onLogout(String data) {
        if (deleteAccountDialog != null) deleteAccountDialog.dismiss();

        // Local session, login flag and token are all cleared before observeDetail, so the detail
        // request runs in the logged-out state.
        UserSession.clear();
        CoinManager.setLoggedIn(false);
        CoinManager.setToken("");

        observeDetail();
    }


    public final void observeDetail() {
        viewModel.getUserDetail(this).observe(this, data -> onDetailLoaded((AccountCancelResponse) data));
    }



    public final void toggleAutoUnlock() {
        // A tap that ClickGuard reports as too fast is dropped, so a double tap cannot flip the
        // flag twice.
        if (ClickGuard.isFastClick()) return;
        // The flag is written first and then read back, so the icon and the analytics event both
        // follow the stored value.
        CacheUtil.setAutoUnlockEnabled(!CacheUtil.isAutoUnlockEnabled());
        binding.autoUnlockSwitch.setImageResource(CacheUtil.isAutoUnlockEnabled() ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);

        if (CacheUtil.isAutoUnlockEnabled()) {
            Analytics.logEvent("setting", "auto_unlock", "open");
        } else {
            Analytics.logEvent("setting", "auto_unlock", "close");
        }
    }


    private void onDetailLoaded(AccountCancelResponse response) {
        // With a null response or missing detail the method returns without finishing, leaving the
        // screen open.
        if (response == null || response.detail == null) return;

        CoinManager.saveUserDetail(new Gson().toJson(response.detail));
        AccountCancelResponse.UserInfo userInfo = response.detail;
        // The stored balance is the sum of both fields; coin 30 and ad_coin 5 store 35.
        CoinManager.setCoin(userInfo.coin + userInfo.ad_coin);
        // Posted before finish so that subscribers can refresh after the account change.
        EventBus.getDefault().post(new EventMessage(0, null));
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // The window-attribute change applies only on API 28 and above; older devices get only the
        // transparent status bar and the layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            OOoO0o0ooO0Oo_2.OOO0(lp, 1);
            getWindow().setAttributes(lp);
        }
        int opt = getWindow().getDecorView().getSystemUiVisibility();
        // OR-ing keeps the existing flags while adding full-screen and stable layout, so content
        // draws behind the transparent status bar.
        opt |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(opt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clickCount = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pending dialog is dismissed and dropped on each resume, for example when returning
        // from another screen.
        if (deleteAccountDialog != null) {
            if (deleteAccountDialog.isAdded()) {
                deleteAccountDialog.dismiss();
            }
            deleteAccountDialog = null;
        }
        boolean isLogin = CoinManager.isLoggedIn();
        binding.accountSection.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        binding.deleteAccountButton.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        binding.logoutButton.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }



    /**
     * Creates a new AppUpdateManager on each call and asks for update info asynchronously; the
     * flow starts only inside the success listener, and nothing is reported when the info task
     * fails.
     */
    public final void checkForAppUpdate() {

        ToastUtils.oO0O0OOo0O("start check update");
        // STEP 1: Create AppUpdateManager
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        // STEP 2: Check for available updates
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // STEP 3: Launch the update flow if conditions are met
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                LogUtil.log("appUpdateInfoTask:  " + appUpdateInfo.toString());
                // All three conditions must hold: the first returned value equals 2, the IMMEDIATE
                // type is allowed, and the second returned value is at least 4. Otherwise the else
                // branch only toasts and logs.
                if (appUpdateInfo.OooOo0O0Oo0O() == 2 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) && appUpdateInfo.O00o0o() >= 4) {
                    ToastUtils.oO0O0OOo0O("app  can Update and starting...");
                    // 强制用户进行更新
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            activityResultLauncher,
                            AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                    );
                }  else {
                    // Reached whenever any of the three conditions is not met; no retry follows.
                    ToastUtils.oO0O0OOo0O("app not can Update ");
                    LogUtil.log("app not can Update");
                }
            }
        });
    }

}
