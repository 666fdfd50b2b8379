/*
 * Shows the account screen: the user's avatar, ID and name, a login button, and entries for
 * recharge, favorites, watch history, wallet, language and settings. initViews checks
 * connectivity, wires the entries and fills the user area from CoinManager's stored login state.
 * For guests it falls back to refreshUserStatus, which fetches user info from the view model.
 * onLoginEvent updates the same views and CoinManager when EventMessage codes 1, 0 or -1 arrive
 * over EventBus. mPreNetworkStatus records whether the last initViews found a network, so onResume
 * can repeat it.
 */
package com.albemex.drama.fragment;

import event.EventMessage;
import event.LanguageChangeEvent;
import event.UiEvent;

import analytics.Analytics;

import viewmodel.MineViewModel;

import databinding.FragmentMineBinding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.albemex.drama.R;
import com.albemex.drama.activity.FavoriteActivity;
import com.albemex.drama.activity.LanguageActivity;
import com.albemex.drama.activity.LoginActivity;
import com.albemex.drama.activity.PurchasesActivity;
import com.albemex.drama.activity.SettingActivity;
import com.albemex.drama.activity.WalletActivity;
import com.albemex.drama.activity.WatchHistoryActivity;
import com.albemex.drama.bean.AccountCancelResponse;
import com.albemex.drama.fragment.base.MvvmLazyLiveDataFragment;
import com.albemex.drama.utils.ClickGuard;
import com.albemex.drama.utils.CoinManager;

import recharge.RechargeSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends MvvmLazyLiveDataFragment<FragmentMineBinding, MineViewModel> {
    /**
     * True only after initViews gets past the connectivity check; while it is false, onResume runs
     * initViews again.
     */
    private boolean mPreNetworkStatus = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void onLanguageEvent(LanguageChangeEvent event) {
        refreshLanguage();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Labels are re-read on every resume. The error view is hidden only when the check passes.
     * After that, either initViews is retried, or, when setup already succeeded and no one is
     * logged in, guest info is fetched again. UiEvent(0, true) is posted on every resume,
     * whichever branch ran.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshLanguage();
        if (NetworkUtils.OooOo0O0Oo0O()) {
            mDataBinding.networkErrorView.setVisibility(View.GONE);
        }
        if (!mPreNetworkStatus) {
            initViews();
        } else if (!CoinManager.isLoggedIn()) {
            refreshUserStatus();
        }
        EventBus.getDefault().post(new UiEvent(0, true));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Registered after initViews, so an EventMessage posted before this point is not delivered
        // here.
        EventBus.getDefault().register(this);
    }

    /**
     * The error view's own listener is cleared first, so only the retry button reacts; offline,
     * retry calls this method again. Each list entry ignores taps that ClickGuard.isFastClick
     * reports. It then opens its screen and logs a me_action event named after the entry. On
     * success the user area is filled by refreshUserInfo.
     */
    private void initViews() {
        mDataBinding.networkErrorView.setOnClickListener(null);
        boolean isConnected = NetworkUtils.OooOo0O0Oo0O();
        if (!isConnected) {
            mDataBinding.networkErrorView.setVisibility(View.VISIBLE);
            mDataBinding.retryButton.setOnClickListener((v) -> initViews());
            mPreNetworkStatus = false;
            return;
        }
        mPreNetworkStatus = true;
        mDataBinding.networkErrorView.setVisibility(View.GONE);
        mDataBinding.loginButton.setOnClickListener((v) -> login());
        mDataBinding.rechargeCard.setOnClickListener((v) -> gotoPurchases());
        mDataBinding.rechargeButton.setOnClickListener((v) -> gotoPurchases());
        mDataBinding.favoritesItem.setOnClickListener((v) -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            startActivity(new Intent(getContext(), FavoriteActivity.class));
            Analytics.trackAction("home", "me_action", "favorites");
        });
        mDataBinding.watchHistoryItem.setOnClickListener((v) -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            startActivity(new Intent(getContext(), WatchHistoryActivity.class));
            Analytics.trackAction("home", "me_action", "watch_history");
        });
        mDataBinding.walletItem.setOnClickListener((v) -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            startActivity(new Intent(getContext(), WalletActivity.class));
            Analytics.trackAction("home", "me_action", "wallet");
        });
        mDataBinding.languageItem.setOnClickListener((v) -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            Intent intent = new Intent(getContext(), LanguageActivity.class);
            // LanguageActivity receives need_back set to true when opened from this screen.
            intent.putExtra("need_back", true);
            startActivity(intent);
            Analytics.trackAction("home", "me_action", "language");
        });
        mDataBinding.settingItem.setOnClickListener((v) -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            startActivity(new Intent(getContext(), SettingActivity.class));
            Analytics.trackAction("home", "me_action", "setting");
        });
        refreshUserInfo();
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    private void login() {
        startActivity(new Intent(getContext(), LoginActivity.class));
        Analytics.trackAction("home", "me_action", "login");
    }

    /**
     * Used by both the recharge card and the recharge button, so a fast second tap on either is
     * dropped. It sets the static RechargeSource.source to recharge_center before starting
     * PurchasesActivity.
     */
    private void gotoPurchases() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        Analytics.trackAction("home", "me_action", "recharge_center");
        RechargeSource.source = "recharge_center";
        startActivity(new Intent(getContext(), PurchasesActivity.class));
    }

    @Override
    public int getLayoutId() {
        return com.albemex.drama.R.layout.fragment_mine;
    }

    /**
     * A logged-in user with a stored record has the avatar, ID and name redrawn; the name is
     * last_name, a space, then first_name. A guest gets the launcher icon, a hidden ID and the
     * guest text. The login button is not touched here. Runs from onResume and from each language
     * event.
     */
    private void refreshLanguage() {
        if (CoinManager.isLoggedIn()) {
            AccountCancelResponse.UserInfo user = CoinManager.getUser();
            // With the logged-in flag set but no stored user, the user fields are skipped and the
            // labels below are still re-translated.
            if (user != null) {
                Glide.with(this).load(user.avatar).into(mDataBinding.avatarView);
                mDataBinding.userIdText.setText("ID:" + user.uid);
                mDataBinding.userNameText.setText(user.last_name + " " + user.first_name);
            }
        } else {
            mDataBinding.avatarView.setImageResource(com.albemex.drama.R.mipmap.ic_launcher);
            mDataBinding.userIdText.setVisibility(View.GONE);
            mDataBinding.userNameText.setText(getString(R.string.mine_tour));
        }
        // 刷新语言
        mDataBinding.rechargeButton.setText(getString(R.string.recharge));
        mDataBinding.goLoginText.setText(getString(R.string.mine_go_login));
        mDataBinding.purchasesCenterText.setText(getString(R.string.purchases_center));
        mDataBinding.favoriteText.setText(getString(R.string.favorite));
        mDataBinding.watchText.setText(getString(R.string.watch));
        mDataBinding.walletText.setText(getString(R.string.wallet));
        mDataBinding.languageText.setText(getString(R.string.language));
        mDataBinding.settingText.setText(getString(R.string.setting));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Code 1 carries a UserInfo in data, and a null one returns early. Otherwise the user is shown
     * and the login button hidden. The logged-in flag, the user as JSON, and coins as coin plus
     * ad_coin are then stored; for example, 30 and 5 store 35. Code 0 restores the guest look
     * without changing CoinManager. Code -1 resets the avatar and login button, then refetches
     * through refreshUserStatus. Other codes are ignored.
     */
    @Subscribe
    public void onLoginEvent(EventMessage event) {
        switch (event.code) {
            case 1: {
                AccountCancelResponse.UserInfo user = (AccountCancelResponse.UserInfo) event.data;
                if (user == null) {
                    return;
                }
                Glide.with(this).load(user.avatar).into(mDataBinding.avatarView);
                mDataBinding.userIdText.setVisibility(View.VISIBLE);
                mDataBinding.userIdText.setText("ID:" + user.uid);
                mDataBinding.userNameText.setText(user.last_name + " " + user.first_name);
                mDataBinding.loginButton.setVisibility(View.GONE);
                CoinManager.setLoggedIn(true);
                CoinManager.saveUser(new Gson().toJson(user));
                CoinManager.setCoins(user.coin + user.ad_coin);
                break;
            }
            case 0: {
                mDataBinding.avatarView.setImageResource(com.albemex.drama.R.mipmap.ic_launcher);
                mDataBinding.loginButton.setVisibility(View.VISIBLE);
                mDataBinding.userIdText.setVisibility(View.GONE);
                mDataBinding.userNameText.setText(getString(R.string.mine_tour));
                mDataBinding.loginButton.setVisibility(View.VISIBLE);
                break;
            }
            case -1: {
                mDataBinding.avatarView.setImageResource(com.albemex.drama.R.mipmap.ic_launcher);
                mDataBinding.loginButton.setVisibility(View.VISIBLE);
                // 刷新用户状态
                refreshUserStatus();
                break;
            }
        }
    }

    /**
     * Login button visibility follows CoinManager.isLoggedIn. If logged in but no user is stored,
     * it returns after that, leaving the avatar and texts as they were. Guests go through
     * refreshUserStatus.
     */
    private void refreshUserInfo() {
        mDataBinding.loginButton.setVisibility(CoinManager.isLoggedIn() ? View.GONE : View.VISIBLE);
        if (CoinManager.isLoggedIn()) {
            AccountCancelResponse.UserInfo user = CoinManager.getUser();
            if (user == null) {
                return;
            }
            Glide.with(this).load(user.avatar).into(mDataBinding.avatarView);
            mDataBinding.userIdText.setText("ID:" + user.uid);
            mDataBinding.userNameText.setText(user.last_name + " " + user.first_name);
        } else {
            // 游客
            refreshUserStatus();
        }
    }

    /**
     * Observes the view model's user info for the view's lifecycle. Both branches keep the
     * launcher avatar, the guest name and a visible login button. Only a response with detail
     * shows its uid and stores that user and its coin total, without setting the logged-in flag.
     * With no detail, the ID text is set to ID:1 but kept hidden.
     */
    private void refreshUserStatus() {
        mViewModel.getUserInfo(this).observe(getViewLifecycleOwner(), userInfoResponse -> {
            if (userInfoResponse == null || userInfoResponse.detail == null) {
                mDataBinding.avatarView.setImageResource(com.albemex.drama.R.mipmap.ic_launcher);
                mDataBinding.userIdText.setVisibility(View.GONE);
                mDataBinding.userIdText.setText("ID:1");
                mDataBinding.userNameText.setText(getString(R.string.mine_tour));
                mDataBinding.loginButton.setVisibility(View.VISIBLE);
            } else {
                mDataBinding.avatarView.setImageResource(com.albemex.drama.R.mipmap.ic_launcher);
                mDataBinding.userIdText.setVisibility(View.VISIBLE);
                mDataBinding.userIdText.setText("ID:" + userInfoResponse.detail.uid);
                mDataBinding.userNameText.setText(getString(R.string.mine_tour));
                mDataBinding.loginButton.setVisibility(View.VISIBLE);
                CoinManager.saveUser(new Gson().toJson(userInfoResponse.detail));
                AccountCancelResponse.UserInfo user = userInfoResponse.detail;
                CoinManager.setCoins(user.coin + user.ad_coin);
            }
        });
    }
}
