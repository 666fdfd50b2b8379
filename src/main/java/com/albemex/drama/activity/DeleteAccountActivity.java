/*
 * Runs the account-deletion screen as two requests through the presenter: a verification request,
 * then the cancel request once verification returns a non-null value. A progress dialog is shown
 * when the delete button is tapped and dismissed when either step ends. Between the two requests
 * the token, login flag, user info, caches, favorite and watch logs and the session are cleared,
 * so the user is signed out locally whatever the cancel request returns. The flow ends by posting
 * an EventMessage with code -1 on the default EventBus and finishing.
 */
package com.albemex.drama.activity;

import analytics.Analytics;
import viewmodel.DeleteAccountPresenter;
import databinding.DeleteAccountBinding;
import session.UserSession;
import message.EventMessage;
import org.greenrobot.eventbus.EventBus;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.albemex.drama.R;
import com.albemex.drama.activity.base.MvvmBaseLiveDataActivity;
import com.albemex.drama.bean.AccountCancelResponse;
import com.albemex.drama.dialog.CommonDialog;
import com.albemex.drama.utils.CacheUtil;
import com.albemex.drama.utils.ClickGuard;
import com.albemex.drama.utils.LanguageSettings;
import com.albemex.drama.utils.LocalStorage;
import com.albemex.drama.utils.UserCache;

public class DeleteAccountActivity extends MvvmBaseLiveDataActivity<DeleteAccountBinding, DeleteAccountPresenter> {

    public CommonDialog dialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //透明状态栏
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // layoutInDisplayCutoutMode is only set from API 28, the level that added it; short-edge
        // mode lets content draw into the cutout beside the transparent status bar.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        //布局延伸到状态栏下方
        int flag = getWindow().getDecorView().getSystemUiVisibility();
        // OR-ing keeps the flags already on the decor view and adds the ones that extend the
        // layout under the status bar.
        flag |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(flag);

        Analytics.logEvent("setting","cancel_account_action", "confirm_show");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_delete_account;
    }

    @Override
    public void initData() {
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.deleteButton.setOnClickListener(this::onDeleteClick);

        // The dialog is built once per instance; onDestroy drops the reference.
        if (dialog == null) {
            dialog = new CommonDialog(getString(R.string.delete_account_ing));
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onDeleteClick(View view) {
        // Ignores the tap when ClickGuard reports a fast click, so repeated taps do not start the
        // request chain again.
        if (ClickGuard.isFastClick()) {
            return;
        }

        Analytics.logEvent("setting","cancel_account_action", "click_button");

        if (dialog != null) {
            dialog.show(getSupportFragmentManager(), "delete account");
        }

        // Every accepted tap attaches a new observer to the LiveData returned here.
        viewModel.requestVerification(this)
                .observe(this, this::cancelAccount);
    }

    private void cancelAccount(String verification) {
        // Null means failure: the dialog closes and no local data is touched.
        if (verification == null) {
            Analytics.logEvent("setting","cancel_account_status", "cancel_account_failed");
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        Analytics.logEvent("setting","cancel_account_status", "cancel_account_suc");
        // Local data is cleared before the cancel request is sent, not after its result.
        UserCache.setToken("");
        UserCache.setLogin(false);
        UserCache.setUserInfo("");
        CacheUtil.clearCache();
        LocalStorage.saveFavoriteLog("");
        LocalStorage.saveWatchLog("");
        UserSession.clear();
        viewModel.cancelAccount(this)
                .observe(this, this::onCancelAccountResult);
    }

    private void onCancelAccountResult(AccountCancelResponse response) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A null response still closes the dialog, posts the event and finishes; only the
        // logged-out flag and the stored user info need a response.
        if (response != null) {
            LanguageSettings.setLoggedOut(true);
            UserCache.setUserInfo(new Gson().toJson(response.detail));
        }
        EventBus.getDefault().post(new EventMessage(-1, null));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null)  {
            dialog = null;
        }
    }
}
