/*
 * Runs the three-tab home screen: initData sets up a pager that users cannot swipe and wires the
 * tab buttons. It then starts view-model requests whose static observers write prices, the ad
 * deduction rate, unlocked episodes, notify config and the drama list into caches and stores.
 * selectTab keeps the pager page, tab icons, label colours and a per-change analytics event in
 * step. On create and on every new intent, handleLaunchIntent either forwards a notification
 * launch to FellowActivity or opens at most one of two popups, which flip the static
 * playbackPaused flag. The activity is handed to EventBus in onCreate and again in onDestroy, and
 * its @Subscribe methods react to language, login and UI events.
 */
package com.albemex.drama.activity;

import analytics.Analytics;

import databinding.MainBinding;

import viewmodel.MainViewModel;

import event.LanguageChangeEvent;
import event.UiEvent;
import event.EventMessage;

import popupfactory.PopupFactory;

import popupcallback.PopupCallback;

import adapter.HomePagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import store.DramaStore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.anythink.expressad.activity.OOoO0o0ooO0Oo_2;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.albemex.drama.R;
import com.albemex.drama.activity.base.MvvmBaseLiveDataActivity;
import com.albemex.drama.bean.AccountCancelResponse;
import com.albemex.drama.bean.ConfigResponse;
import com.albemex.drama.bean.DramaDetailResponse;
import com.albemex.drama.bean.DramaUnlockInfoResponse;
import com.albemex.drama.bean.EcpmConfigResponse;
import com.albemex.drama.bean.FavoriteListResponse;
import com.albemex.drama.bean.UnlockResponse;
import com.albemex.drama.dialog.popup.NotifyAllowPopup;
import com.albemex.drama.dialog.popup.RecommendPopup;
import com.albemex.drama.utils.AdConfig;
import com.albemex.drama.utils.AppInitializer;
import com.albemex.drama.utils.CacheUtil;
import com.albemex.drama.utils.CoinManager;
import com.albemex.drama.utils.LanguageSettings;
import com.albemex.drama.utils.LocalStorage;
import com.albemex.drama.utils.NotificationHelper;
import com.albemex.drama.utils.PermissionUtil;
import com.lxj.xpopup.core.BasePopupView;

public class MainActivity extends MvvmBaseLiveDataActivity<MainBinding, MainViewModel> {

    /**
     * Index of the tab last passed to selectTab; onResume checks it for tab 1.
     */
    public int currentTab = 0;
    /**
     * Set only by onUIEvent, for a UiEvent of type 1 whose fromUser is false; it is never reset to
     * false here.
     */
    public boolean userInteracted = false;
    public HomePagerAdapter pagerAdapter;
    /**
     * Starts at -1 so that the first selectTab call always differs from it and logs an analytics
     * event.
     */
    public int lastTab = -1;
    /**
     * Time in epoch milliseconds of the last back press that showed the exit hint; 0 means no
     * press yet.
     */
    public long lastBackPressTime = 0L;


    /**
     * Static, so it is shared by every MainActivity instance and readable without one; the popup
     * callbacks set it true on show and false on dismiss.
     */
    public static boolean playbackPaused = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), getLifecycle());
        binding.vpHome.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive in the pager.
        binding.vpHome.setOffscreenPageLimit(1);
        binding.vpHome.setUserInputEnabled(false);
        // Called before the click listeners are attached, so the screen opens on tab 1. Since
        // lastTab is still -1, this logs the "discover" show event.
        selectTab(1);

        binding.extraTabView.setVisibility(View.GONE);
        binding.videoMainHome.setOnClickListener(this::onHomeTabClick);
        // The videoMainMe view selects tab 1 and videoMainOther selects tab 2; these views are
        // mapped by what each handler passes to selectTab.
        binding.videoMainMe.setOnClickListener(this::onVideoTabClick);
        binding.videoMainOther.setOnClickListener(this::onMineTabClick);
        binding.extraTabView.setVisibility(View.GONE);

        // Refetches when either the cached flag is false or the stored JSON is null; both must be
        // present to skip the request.
        if (!LanguageSettings.isNotifyConfigCached() || CoinManager.getNotifyConfigJson() == null) {
            fetchNotifyConfig();
        }
        viewModel.getConfigInfo(this).observe(this, MainActivity::handleEmptyResult);
        viewModel.getDramaUnlockInfo(this).observe(this, MainActivity::cachePrices);
        viewModel.getEcpmConfig(this).observe(this, MainActivity::applyEcpmRate);
        // Each observer is a static method, so the results go to static caches rather than to this
        // instance.
        viewModel.listUnlock(this, -1L).observe(this, MainActivity::unlockDramas);
        fetchDetailIfEmpty();
    }


    /**
     * Requests the drama list only when DramaStore holds no entries, so a non-empty store from an
     * earlier run skips the network call.
     */
    public final void fetchDetailIfEmpty() {
        if (DramaStore.data.detail.size() == 0) {
            viewModel.getDramaDetailList(this).observe(this, MainActivity::cacheDetailList);
        }
    }

    public final void fetchNotifyConfig() {
        viewModel.getAccountCancelInfo(this).observe(this, MainActivity::cacheNotifyConfig);
    }

    // The config result is observed but not used here.
    public static void handleEmptyResult(ConfigResponse resp) {
    }

    /**
     * Routes each price by drama_platform: 0 goes to the coin price cache and 1 to the diamond
     * price cache. Any other value is ignored, and a later item with the same platform calls the
     * cache again.
     */
    public static void cachePrices(DramaUnlockInfoResponse resp) {
        if (resp == null || resp.detail == null) return;
        for (DramaUnlockInfoResponse.CoinUnlockInfo item : resp.detail) {
            if (item.drama_platform == 0) {
                CacheUtil.cacheCoinPrice(item.price);
            } else if (item.drama_platform == 1) {
                CacheUtil.cacheDiamondPrice(item.price);
            }
        }
    }

    /**
     * Reads only the first list entry. A rate of zero or below is ignored, so whatever rate
     * AdConfig already holds stays in place.
     */
    public static void applyEcpmRate(EcpmConfigResponse resp) {
        if (resp == null || resp.detail == null || resp.detail.size() <= 0)
            return;
        EcpmConfigResponse.EcpmItem item = resp.detail.get(0);
        if (item == null) return;
        if (item.ecpm_deduction_rate > 0) {
            AdConfig.setEcpmDeductionRate(item.ecpm_deduction_rate);
        }
    }

    /**
     * Marks each returned uuid and episode pair as unlocked; nothing here clears pairs that are
     * absent from the response.
     */
    public static void unlockDramas(UnlockResponse resp) {
        if (resp == null || resp.detail == null || resp.detail.size() == 0) return;
        for (UnlockResponse.UnlockItem item : resp.detail) {
            CacheUtil.setEpisodeUnlocked(item.unlock_drama_uuid, item.unlock_drama_episode, true);
        }
    }

    public static void cacheNotifyConfig(AccountCancelResponse resp) {
        if (resp == null) return;
        // The cached flag is set even when resp.detail is null, as long as the response itself is
        // non-null.
        LanguageSettings.setNotifyConfigCached(true);
        // The result of the Gson call on resp.detail is what CoinManager keeps, and
        // fetchNotifyConfig's guard in initData checks it on later launches.
        CoinManager.setNotifyConfigJson(new Gson().o000oo(resp.detail));
    }

    public static void cacheDetailList(DramaDetailResponse resp) {
        // An empty or missing list leaves the stored drama list unchanged instead of wiping it.
        if (resp == null || resp.detail == null || resp.detail.size() == 0) return;
        // Clears the list before adding, so the store ends up holding exactly the response list,
        // which is then saved.
        DramaStore.data.detail.clear();
        DramaStore.data.detail.addAll(resp.detail);
        DramaStore.save();
        NotificationHelper.triggerNoticeFix();
    }

    /**
     * Both extras must be present, since either default of -1 falls through to the popup checks.
     * Called from onCreate and, after setIntent, from onNewIntent, so getIntent reflects the
     * latest launch.
     */
    public final void handleLaunchIntent() {
        long dramaId = -1;
        int fromId = -1;
        if (getIntent() != null) {
            dramaId = getIntent().getLongExtra("SHORT_PLAY_ID", -1);
            fromId = getIntent().getIntExtra("notify_from", -1);
        }
        if (dramaId != -1 && fromId != -1) {
            Intent intent = new Intent(MainActivity.this, FellowActivity.class);
            intent.putExtra("SHORT_PLAY_ID", dramaId);
            intent.putExtra("notify_from", fromId);
            // CLEAR_TOP with SINGLE_TOP reuses an existing FellowActivity above it in the stack;
            // this activity then finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else if (LanguageSettings.shouldShowRecommend()) {
            showRecommendPopup();
        } else if (!PermissionUtil.isNotificationGranted(this) && System.currentTimeMillis() - LanguageSettings.getLastNotifyTime() > 1000L * 60 * 60 * 12) {
            showNotifyPopup();
        }
    }


    public final void showRecommendPopup() {
        // The popup cannot be dismissed by back or by touching outside, so it closes only through
        // its own UI.
        new PopupFactory.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).setPopupCallback(new PopupCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                super.onDismiss(popupView);
                playbackPaused = false;
                EventBus.OooOo0O0Oo0O().O0Oo00oooo000("startPlay");
            }

            @Override
            public void onShow(BasePopupView popupView) {
                super.onShow(popupView);
                // Clears the pending flag on show rather than on dismiss, so the recommend popup
                // is not offered again even if the activity is recreated while it is open.
                LanguageSettings.setRecommendPending(false);
                playbackPaused = true;
                // The "pausePlay" string is handed to EventBus 1000 ms after the popup appears,
                // while playbackPaused is set at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.OooOo0O0Oo0O().O0Oo00oooo000("pausePlay");
                    }
                }, 1000);
            }
        }).asCustom(new RecommendPopup(this, MainActivity.this)).ooOOo();
    }

    public final void showNotifyPopup() {
        new PopupFactory.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).setPopupCallback(new PopupCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                super.onDismiss(popupView);
                playbackPaused = false;
                EventBus.OooOo0O0Oo0O().O0Oo00oooo000("startPlay");
            }

            @Override
            public void onShow(BasePopupView popupView) {
                super.onShow(popupView);
                playbackPaused = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.OooOo0O0Oo0O().O0Oo00oooo000("pausePlay");
                    }
                }, 1000);
            }
        }).asCustom(new NotifyAllowPopup(this, MainActivity.this)).ooOOo();
    }

    private void onHomeTabClick(View view) {
        selectTab(0);
    }

    private void onMineTabClick(View view) {
        selectTab(2);
    }

    private void onVideoTabClick(View view) {
        selectTab(1);
    }

    /**
     * Updates currentTab and the pager first, then repaints all three icons and labels so exactly
     * one looks selected. An index outside 0 to 2 still moves the pager and updates lastTab, but
     * changes no icon and logs nothing.
     */
    public final void selectTab(int index) {
        currentTab = index;
        binding.vpHome.setCurrentItem(index, false);
        switch (index) {
            case 0:
                binding.ivTab1.setImageResource(R.mipmap.ic_home_sel);
                binding.tvTab1.setTextColor(Color.WHITE);
                binding.ivTab2.setImageResource(R.mipmap.ic_video_nor);
                binding.tvTab2.setTextColor(Color.parseColor("#FF7E7E7E"));
                binding.ivTab3.setImageResource(R.mipmap.ic_mine_nor);
                binding.tvTab3.setTextColor(Color.parseColor("#FF7E7E7E"));
                // Tabs 0 and 2 hand a UiEvent(0, true) to EventBus; tab 1 does not.
                EventBus.OooOo0O0Oo0O().O0Oo00oooo000(new UiEvent(0, true));
                break;
            case 1:
                binding.ivTab1.setImageResource(R.mipmap.ic_home_nor);
                binding.tvTab1.setTextColor(Color.parseColor("#FF7E7E7E"));
                binding.ivTab2.setImageResource(R.mipmap.ic_video_sel);
                binding.tvTab2.setTextColor(Color.WHITE);
                binding.ivTab3.setImageResource(R.mipmap.ic_mine_nor);
                binding.tvTab3.setTextColor(Color.parseColor("#FF7E7E7E"));
                break;
            case 2:
                binding.ivTab1.setImageResource(R.mipmap.ic_home_nor);
                binding.tvTab1.setTextColor(Color.parseColor("#FF7E7E7E"));
                binding.ivTab2.setImageResource(R.mipmap.ic_video_nor);
                binding.tvTab2.setTextColor(Color.parseColor("#FF7E7E7E"));
                binding.ivTab3.setImageResource(R.mipmap.ic_mine_sel);
                binding.tvTab3.setTextColor(Color.WHITE);
                EventBus.OooOo0O0Oo0O().O0Oo00oooo000(new UiEvent(0, true));
                break;
        }
        // Analytics fires only when the tab changes, so tapping the current tab again repaints the
        // tab bar but logs nothing.
        if (lastTab == index) return;
        lastTab = index;
        switch (index) {
            case 0:
                Analytics.logEvent("home", "home_show", "drama");
                break;
            case 1:
                Analytics.logEvent("home", "home_show", "discover");
                break;
            case 2:
                Analytics.logEvent("home", "home_show", "me");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Notice setup runs again only for this request code, and only if notification permission
        // is now granted.
        if (requestCode == 10088) {
            if (PermissionUtil.isNotificationGranted(this)) {
                NotificationHelper.triggerNoticeFix();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // 1 = LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            OOoO0o0ooO0Oo_2.OOO0(lp, 1);
            getWindow().setAttributes(lp);
        }
        View decorView = getWindow().getDecorView();
        // The layout-stable and fullscreen flags let content draw behind the transparent status
        // bar set above.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Done before handleLaunchIntent, so this activity is already handed to EventBus when a
        // popup's callbacks hand their strings to it.
        EventBus.OooOo0O0Oo0O().OOo0O(this);
        AppInitializer.start();
        handleLaunchIntent();
    }

    @Subscribe
    public void onLanguageEvent(LanguageChangeEvent event) {
        refreshTabTitles();
    }

    @Subscribe
    public void onLoginEvent(EventMessage event) {
        // Only type 1 triggers the favorites fetch; other EventMessage types are ignored here.
        if (event.type == 1) {
            viewModel.getFavoriteList(this, "favor").observe(this, MainActivity::cacheFavorites);
        }
    }

    public static void cacheFavorites(FavoriteListResponse resp) {
        if (resp == null || resp.detail == null || resp.detail.size() == 0) return;
        for (FavoriteListResponse.FavoriteItem item : resp.detail) {
            // Parses drama_uuid as a long key and marks it favorite; existing favorites missing
            // from the response are left as they are.
            LocalStorage.setFavorite(Long.parseLong(item.drama_uuid), true);
        }
    }




    @Subscribe
    public void onUIEvent(UiEvent event) {
        if (event.type == 1 && !event.fromUser) {
            userInteracted = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTabTitles();
        // Only tab 1 gets a UiEvent(0, false) on resume, while onPause sends UiEvent(0, true)
        // whatever the tab.
        if (currentTab == 1) {
            EventBus.OooOo0O0Oo0O().O0Oo00oooo000(new UiEvent(0, false));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        EventBus.OooOo0O0Oo0O().O0Oo00oooo000(new UiEvent(0, true));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleLaunchIntent();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 1000 ms to exit. For example, a press at t=5000 shows the
        // hint; a press at 5600 finishes, since 600 < 1000. A press at 6200 instead resets the
        // time and shows the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime < 1000) {
                finish();
            } else {
                lastBackPressTime = now;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showExitHint();
                    }
                });
            }
            // Returning true consumes the back key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void showExitHint() {
        ToastUtils.o000oo("Press back again to exit app！");
    }

    /**
     * Re-reads the label strings so the tab titles follow the current resources after a language
     * event or on resume.
     */
    public final void refreshTabTitles() {
        binding.tvTab1.setText(getString(R.string.home));
        binding.tvTab2.setText(getString(R.string.video));
        binding.tvTab3.setText(getString(R.string.mine));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the EventBus call in onCreate, which matches the activity's create and
        // destroy lifecycle.
        EventBus.OooOo0O0Oo0O().oo0OOoO(this);
    }
}
