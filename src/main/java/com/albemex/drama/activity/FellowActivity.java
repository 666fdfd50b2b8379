/*
 * Plays one short drama in the PSSDK detail fragment and gates each episode behind an unlock paid
 * with coins or with rewarded ads. onCreate reads the intent extras, picks the ad placement and
 * builds the episode grid, then resolves the ShortPlay from ShortPlayHolder.shortPlays or through
 * a PSSDK feed request; handleBackOrExit then attaches the player. The SDK asks isNeedBlock and
 * showAdIfNeed for each episode, and unlock requests go through FellowViewModel, update CacheUtil
 * and CoinManager, and resume the SDK through blockResultListener. panelState records which
 * overlay is open and decides what the back key does. Interstitials on episode switch and on exit
 * depend on install age, guest or user switches, and the per-drama play counter in AdConfig.
 */
package com.albemex.drama.activity;

import analytics.Analytics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.o00000_2;
import com.bytedance.sdk.shortplay.api.PSSDK;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.google.gson.Gson;
import com.albemex.drama.R;
import com.albemex.drama.activity.base.MvvmBaseLiveDataActivity;
import com.albemex.drama.application.VApplication;
import com.albemex.drama.bean.CoinBalanceResult;
import com.albemex.drama.bean.FavoriteDrama;
import com.albemex.drama.bean.KeyValueParam;
import com.albemex.drama.bean.LocalHistoryItem;
import com.albemex.drama.bean.OrderStatusResult;
import com.albemex.drama.bean.PurchaseOrderResult;
import com.albemex.drama.bean.RechargeProductResult;
import com.albemex.drama.bean.UnlockResponse;
import com.albemex.drama.bean.UnlockResult;
import com.albemex.drama.dialog.popup.BackRecommendPopup;
import com.albemex.drama.dialog.popup.CommonPopup;
import com.albemex.drama.dialog.popup.LoadingRewardPopup;
import com.albemex.drama.dialog.popup.RewardBoxSuccessPopup;
import com.albemex.drama.utils.AdConfig;
import com.albemex.drama.utils.CacheUtil;
import com.albemex.drama.utils.ClickGuard;
import com.albemex.drama.utils.CoinManager;
import analytics.EventTracker;
import com.albemex.drama.utils.LanguageSettings;
import com.albemex.drama.utils.LocalStorage;
import com.albemex.drama.utils.LogUtil;
import com.lxj.xpopup.core.BasePopupView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import adapter.EpisodeGridAdapter;
import adapter.RechargeProductAdapter;

import ads.AdCache;
import ads.InterstitialLoader;
import ads.RewardAdLoader;
import ads.RewardLoadCallback;

import billing.BillingManager;

import callback.AdShowCallback;

import databinding.ActivityFellowBinding;

import decoration.GridSpaceDecoration;
import decoration.LinearSpaceDecoration;

import event.PurchaseEvent;

import holder.ShortPlayHolder;

import listener.OnEpisodeClickListener;
import listener.OnProductSelectListener;

import viewmodel.FellowViewModel;

public class FellowActivity extends MvvmBaseLiveDataActivity<ActivityFellowBinding, FellowViewModel>
        implements OnProductSelectListener, OnEpisodeClickListener, PSSDK.ShortPlayDetailPageListener {

    /**
     * Intent extra key for the drama id; initIntentExtras reads it as a long with -1 when absent,
     * and loadInitialShortPlay uses it when no list index is given or the index finds nothing.
     */
    public static final String SHORT_PLAY_ID = "SHORT_PLAY_ID";
    /**
     * Intent extra key for a position in ShortPlayHolder.shortPlays; a missing extra gives -1,
     * which makes loadInitialShortPlay search by id instead.
     */
    public static final String SHORT_PLAY_INDEX = "SHORT_PLAY_INDEX";
    /**
     * Intent extra key for the starting episode; it defaults to 0, and only values above 0 are
     * passed to the player builder's startPlayIndex.
     */
    private static final String SHORT_PLAY_SUB_INDEX = "SHORT_PLAY_SUB_INDEX";
    /**
     * Message code that messageHandler turns into trackShowEvent once an episode has been playing
     * for DELAY_WATCH.
     */
    private static final int MSG_WATCH = 1888;
    /**
     * Delay in milliseconds for MSG_WATCH; onShortPlayPlayed removes the pending message before
     * posting a new one, so an episode left within 5 seconds is not reported.
     */
    private static final int DELAY_WATCH = 5000;

    /**
     * Built lazily with a CommonPopup showing the unlocking string and reused by the coin and
     * auto-unlock flows; their result handlers call oO0O0OOo0O on it.
     */
    public BasePopupView loadingPopup;
    /**
     * Stays null unless showPendantIfEligible passes its checks; while it is null, the pendant
     * click and showDoubleAdPrompt do nothing.
     */
    public BasePopupView pendantPopup;

    /**
     * Main-looper handler that holds the activity only through a WeakReference; handleMessage just
     * delegates, so it serves postDelayed runnables such as the delayed back interstitial, and
     * onDestroy clears it.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference activityRef;

        public ActivityHandler(FellowActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Values for panelState; onKeyDown switches on them to decide what the back key closes or
     * opens.
     */
    public final int STATE_IDLE = 0;
    public final int STATE_EXIT_PROMPT = 1;
    public final int STATE_RECHARGE_BANNER = 2;
    public final int STATE_COIN_PANEL = 3;
    public final int STATE_UNLOCK_PANEL = 4;
    public final int STATE_VIDEO_PANEL = 5;
    /**
     * Each show or hide method writes this, and every hide method resets it to STATE_IDLE, so the
     * last call made wins; onResume restarts playback only in STATE_IDLE.
     */
    public int panelState = STATE_IDLE;

    public BasePopupView rewardBoxPopup;
    /**
     * Set from the "drama_choose" extra; when true the episode panel opens at start and
     * onShortPlayPlayed leaves it open.
     */
    public boolean fromDramaChoose = false;
    /**
     * trackShowEvent maps 0 to 9 to an ssource label; -1 and any other value add no source.
     */
    public int notifySource = -1; // 短剧来源

    /**
     * Holds the recharge products shown in rvProducts, filled by bindRechargeProducts and repriced
     * by bindPurchaseDetails.
     */
    public RechargeProductAdapter episodeAdapter;
    /**
     * Product ids in the order the server listed them; bindPurchaseDetails reads index 0 for the
     * single price label.
     */
    public final List productIds = new ArrayList();
    /**
     * Null until handleBackOrExit creates it and set back to null in onDestroy; most callbacks
     * check for null before using it.
     */
    public ShortPlayFragment playerFragment = null;
    public ShortPlay currentShortPlay = null;
    /**
     * Stays -1 when the intent has no index, which switches loadInitialShortPlay to id lookup.
     */
    public int initialIndex = 0;
    /**
     * -1 when absent; handleBackOrExit overwrites it with the resolved drama's id.
     */
    public long shortPlayId = 0;
    public int initialEpisode = 0;
    /**
     * Four-column episode grid; it is created before the drama is known and gets it later through
     * setShortPlay, and it is refreshed after each unlock.
     */
    public EpisodeGridAdapter recommendAdapter;

    /**
     * Episode shown now, updated by onShortPlayPlayed; history, analytics and auto-advance
     * (currentEpisode + 1) read it.
     */
    public int currentEpisode = 0;
    /**
     * Episode last asked about in isNeedBlock, which every unlock path targets; it can differ from
     * currentEpisode while the SDK is still checking the next episode.
     */
    public int playIndex = 0;
    public Handler messageHandler;
    /**
     * Kept so the back key can restart playback from the last played episode when the recharge
     * banner closes.
     */
    public int lastPlayedIndex = 0;
    /**
     * Stored by showAdIfNeed; calling onShortPlayUnlocked on it lets the SDK play the blocked
     * episode.
     */
    public PSSDK.ShortPlayBlockResultListener blockResultListener = null;
    public BasePopupView adLoadingPopup;
    /**
     * Set when a reward is earned or an unlock interstitial is shown, and cleared by
     * applyVideoUnlockReward, so one ad counts at most once.
     */
    public boolean unlockPending = false;
    public boolean videoRewardPending = false;
    /**
     * Passed to unlockEpisode: 1 for coin unlocks, 0 for ad unlocks.
     */
    public int unlockType = -1;
    public ActivityHandler delayHandler = null;
    /**
     * Replaced in resolveAdPlacement depending on the current language; every interstitial load
     * and show uses it.
     */
    public String adPlacementId = "AD_PLACEMENT_ID";
    /**
     * True between an ad or popup's shown and closed callbacks, so onResume does not restart the
     * video underneath it.
     */
    public boolean playerPausedForAd = false;
    /**
     * Set by onUnlockedEpisodesLoaded; when playback reaches this episode a reward ad is
     * preloaded.
     */
    public int unlockedEpisode = 0;
    /**
     * Set together with adPositionTag by showPendantPopup: "pendant" for type 0 and
     * "pendant_button" for any other type.
     */
    public String adTypeTag = "";
    public String adPositionTag = "";

    /**
     * Makes hideRechargeBanner log recharge_close only when the banner was actually shown.
     */
    public boolean rechargeBannerShown = false;

    // ==================== Lifecycle ====================

    @Override
    public int getLayoutId() {
        return R.layout.activity_fellow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 适配刘海屏
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // The display cutout mode field exists only from API 28, so older devices skip the
        // attribute change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {  // android 9.0
            WindowManager.LayoutParams lp = window.getAttributes();
            com.anythink.expressad.activity.OOoO0o0ooO0Oo_2.OOO0(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            window.setAttributes(lp);
        }
        // 设置全屏显示，不影响原有效果
        int uiFlag = getWindow().getDecorView().getSystemUiVisibility();
        // The flags are ORed onto the current visibility so earlier flags survive; together with
        // the transparent status bar, the video draws behind it.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiFlag | flag);
        // This must run first: setupRecommendGrid reads fromDramaChoose and loadInitialShortPlay
        // reads initialIndex and shortPlayId.
        initIntentExtras();
        resolveAdPlacement();
        // Runs before the drama is resolved, so the grid adapter starts with a null ShortPlay.
        setupRecommendGrid();
        showPendantIfEligible();
        // When the drama is already in memory, this reaches handleBackOrExit during onCreate,
        // because runOnUiThread runs at once on the UI thread.
        loadInitialShortPlay();
        // Paired with the oo0OOoO(this) call in onDestroy.
        ooo0oO000.OooOo0O0Oo0O_2.OooOo0O0Oo0O().OOo0O(this);
        setupMenuListeners();
        // 初始化Handler
        messageHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                new StringBuilder().append("handleMessage: ").append(msg.what);
                switch (msg.what) {
                    case MSG_WATCH:
                        if (null != currentShortPlay && null != playerFragment) {
                            trackShowEvent();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback and drops the fragment, then removes pending delayHandler work so a
        // queued showBackInterstitial cannot run after destroy.
        if (null != playerFragment) {
            playerFragment.stopPlay();
        }
        playerFragment = null;
        ooo0oO000.OooOo0O0Oo0O_2.OooOo0O0Oo0O().oo0OOoO(this);
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in every state; only other keys reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (panelState) {
                case STATE_IDLE:
                    handleBackPress();
                    break;
                case STATE_EXIT_PROMPT:
                    handleBackPress();
                    break;
                case STATE_RECHARGE_BANNER:
                    // If the unlock prompt is not already showing, playback restarts from
                    // lastPlayedIndex, at least episode 1 (0 becomes 1), before the prompt is
                    // shown.
                    if (binding.layoutUnlockPrompt.getVisibility() != View.VISIBLE) {
                        // Restart playback from last played episode
                        if (playerFragment != null) {
                            playerFragment.startPlayIndex(Math.max(1, lastPlayedIndex));
                        }
                    }
                    // Closing the banner falls back to the unlock prompt, which leaves panelState
                    // at STATE_EXIT_PROMPT, so a second back runs handleBackPress.
                    hideRechargeBanner();
                    showUnlockPrompt();
                    break;
                case STATE_COIN_PANEL:
                    // From the coin panel, back returns to the recharge banner instead of the
                    // video.
                    hideCoinPanel();
                    showRechargeBanner();
                    break;
                case STATE_UNLOCK_PANEL:
                    hideUnlockPrompt();
                    break;
                case STATE_VIDEO_PANEL:
                    hideVideoPanel();
                    break;
            }
            return true; // consumed
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerFragment != null) {
            playerFragment.pausePlay();
        }
    }

    @Override
    public boolean onPlayFailed(PSSDK.ErrorInfo errorInfo) {
        new StringBuilder().append("onPlayFailed() called with: errorInfo = [").append(errorInfo).append("]");
        return errorInfo.code == 10011;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only with no overlay open and no ad on screen; the ad-unlock text is
        // refreshed in every case, since the watched-ad count may have changed while paused.
        if (panelState == STATE_IDLE && playerFragment != null && !playerPausedForAd) {
            playerFragment.startPlay();
        }
        updateAdUnlockText();
    }

    @Override
    public void onShortPlayPlayed(ShortPlay shortPlay, int index) {
        new StringBuilder().append("onShortPlayPlayed() called with: shortPlay = [").append(shortPlay)
                .append("], index = [").append(index).append("]");
        // Fills the series label with the new episode and the drama's total from currentShortPlay.
        binding.tvSeriesInfo.setText(String.format(getString(R.string.series_info), index, currentShortPlay.total));
        // 去掉之前的消息
        messageHandler.removeMessages(MSG_WATCH);
        currentEpisode = index;
        lastPlayedIndex = index;
        if (!fromDramaChoose) {
            // Closes the episode panel only once playback has moved off the starting episode, and
            // only when the activity was not opened from the episode chooser.
            if (index != initialEpisode) {
                hideVideoPanel();
            }
        }
        // 发生延迟消息
        messageHandler.sendEmptyMessageDelayed(MSG_WATCH, DELAY_WATCH);
        // 预加载激励视频广告
        if (!VApplication.isInitialized && index == unlockedEpisode) {
            new RewardAdLoader().preload(this, "video_unlock", "video_unlock");
        }
        // Guests (empty user id) and signed-in users have separate switch-ad flags but share the
        // no-ad period and the interval rule.
        if (LanguageSettings.getUserId().isEmpty()) {
            // The no-ad period is in seconds; multiplying by 1000L gives milliseconds in long
            // arithmetic, which avoids int overflow.
            if (AdConfig.isSwitchAdEnabledForGuest() && System.currentTimeMillis() - LanguageSettings.getInstallTime() >= AdConfig.getNoAdPeriodSeconds() * 1000L) {
                int playCount = AdConfig.getPlayCount(shortPlay.id);
                int interval = AdConfig.getSwitchAdInterval();
                // With interval 3, play counts 3, 6, 9 show an interstitial; a zero count or a
                // zero interval shows none, and the interval check also prevents a modulo by zero.
                if (playCount != 0 && interval != 0 && (playCount % AdConfig.getSwitchAdInterval() == 0)) {
                    showSwitchInterstitial();
                }
            }
        } else {
            if (AdConfig.isSwitchAdEnabledForUser() && System.currentTimeMillis() - LanguageSettings.getInstallTime() >= AdConfig.getNoAdPeriodSeconds() * 1000L) {
                int playCount = AdConfig.getPlayCount(shortPlay.id);
                int interval = AdConfig.getSwitchAdInterval();
                if (playCount != 0 && interval != 0 && (playCount % AdConfig.getSwitchAdInterval() == 0)) {
                    showSwitchInterstitial();
                }
            }
        }
    }

    @Override
    public void onVideoInfoFetched(ShortPlay shortPlay, int i, PSSDK.VideoPlayInfo videoPlayInfo) {

    }

    @Override
    public void onVideoPlayCompleted(ShortPlay shortPlay, int index) {
        new StringBuilder().append("onVideoPlayCompleted: index=").append(index);
        // Milestone events fire only for episodes 2, 6 and 10.
        if (index == 2) {
            EventTracker.trackEpisode2Completed();
        }
        if (index == 6) {
            EventTracker.trackEpisode6Completed();
        }
        if (index == 10) {
            EventTracker.trackEpisode10Completed();
        }
        // The per-drama counter grows by one per finished episode; onShortPlayPlayed compares it
        // with the switch-ad interval, and handleBackOrExit resets it to 0.
        int playCounter = AdConfig.getPlayCount(shortPlay.id);
        AdConfig.setPlayCount(shortPlay.id, playCounter + 1);
        saveWatchHistory();
        // Auto-play-next is off in the player config, so the activity starts the next episode
        // itself; the SDK still checks isNeedBlock for it.
        playerFragment.stopPlay();
        playerFragment.startPlayIndex(currentEpisode + 1);
        Analytics.logAction("drama", "action", "episode_done", currentShortPlay.id + "", currentEpisode + "");
    }

    @Override
    public void onVideoPlayStateChanged(ShortPlay shortPlay, int i, int playbackState) {
        new StringBuilder().append("onVideoPlayStateChanged: playbackState=").append(playbackState);
    }

    @Override
    public void onEnterImmersiveMode() {

    }

    @Override
    public void onExitImmersiveMode() {

    }

    @Override
    public boolean isNeedBlock(ShortPlay shortPlay, int index) {
        new StringBuilder().append("isNeedBlock() called with: shortPlay = [").append(shortPlay)
                .append("], index = [").append(index).append("]");
        // Recorded before answering, because showAdIfNeed and every unlock flow that follows read
        // playIndex to know which episode is blocked.
        playIndex = index;
        boolean isNeedBlock = isEpisodeLocked(index);
        new StringBuilder().append("isNeedBlock(): ").append(isNeedBlock).append(" called with: shortPlay = [")
                .append(shortPlay).append("], index = [").append(index).append("]");
        return isNeedBlock;
    }

    @Override
    public void showAdIfNeed(ShortPlay shortPlay, int index, PSSDK.ShortPlayBlockResultListener listener) {
        new StringBuilder().append("showAdIfNeed() called with: shortPlay = [").append(shortPlay)
                .append("], index = [").append(index).append("], listener = [").append(listener).append("]");
        // The listener is kept until an unlock succeeds; requestEpisodeUnlock then picks the
        // banner, an auto coin unlock, or the unlock prompt.
        blockResultListener = listener;
        requestEpisodeUnlock(index);
    }

    // 在付费事件事件中处理方法
    @ooo0oO000.O0OoO_2
    public void onPurchasesEvent(PurchaseEvent event) {
        // Type 1 refreshes prices on the UI thread, 2 verifies a finished purchase, 3 and 4 log
        // cancel or failure, and 1001 pauses playback; any other type is ignored.
        switch (event.type) {
            case 1:
                // runOnUiThread posts the work when the event arrives off the main thread, since
                // bindPurchaseDetails touches views.
                runOnUiThread(FellowActivity.this::bindPurchaseDetails);
                break;
            case 2:
                createPurchaseOrder(event.productId, event.purchaseToken, event.orderId);
                break;
            case 3:
                ToastUtils.o000oo("Cancel purchase");
                List params = new ArrayList<>();
                params.add(new KeyValueParam("function_status", "recharge_cancel"));
                params.add(new KeyValueParam("grade", event.productId));
                params.add(new KeyValueParam("ssource", BillingManager.rechargeSource));
                Analytics.logRechargeEvent("recharge", params);
                break;
            case 4:
                ToastUtils.o000oo("Purchase error!");
                List params1 = new ArrayList<>();
                params1.add(new KeyValueParam("function_status", "recharge_failed"));
                params1.add(new KeyValueParam("grade", event.productId));
                params1.add(new KeyValueParam("ssource", BillingManager.rechargeSource));
                params1.add(new KeyValueParam("recharge_error", event.errorMessage));
                Analytics.logRechargeEvent("recharge", params1);
                // A failed purchase also sends an Adjust event, in addition to the analytics log.
                Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN"));
                break;
            case 1001:
                if (playerFragment != null) {
                    playerFragment.pausePlay();
                }
                break;
        }
    }


    // ==================== Initialization ====================

    @Override
    public void initData() {
        // 初始状态
        binding.layoutMask.setVisibility(View.GONE);
        binding.layoutMask.setOnClickListener(null);
        binding.layoutUnlockPrompt.setVisibility(View.GONE);
        binding.layoutUnlockPrompt.setOnClickListener(null);
        binding.layoutRechargeBanner.setVisibility(View.GONE);
        binding.layoutRechargeBanner.setOnClickListener(null);
        binding.layoutVideoPanel.setVisibility(View.GONE);
        binding.layoutVideoPanel.setOnClickListener(null);
        binding.layoutCoinPanel.setVisibility(View.GONE);
        binding.layoutCoinPanel.setOnClickListener(null);
        // true only repaints the radios from the saved auto-unlock flag without toggling it.
        refreshUnlockRadios(true);
        // All three radios call refreshUnlockRadios(false), so each tap flips the one shared
        // auto-unlock flag.
        binding.ivVideoRadio.setOnClickListener(this::onVideoRadioClick);
        binding.ivRechargeRadio.setOnClickListener(this::onRechargeRadioClick);
        binding.ivCoinPanelRadio.setOnClickListener(this::onPendantRadioClick);
        binding.btnEpisodes.setOnClickListener(this::onVideoPanelOpenClick);
        binding.btnCloseEpisodes.setOnClickListener(this::onUnlockPanelCloseClick);
        binding.btnRecommend.setOnClickListener(this::onBackRecommendClick);
        binding.btnRechargeCenter.setOnClickListener(this::onCoinPanelOpenClick);
        binding.btnCoinPanelBack.setOnClickListener(this::onRechargeBackClick);
        binding.btnVideoUnlock.setOnClickListener(this::onVideoUnlockClick);
        binding.btnRechargeVideoUnlock.setOnClickListener(this::onRechargeVideoUnlockClick);
        binding.btnCoinUnlock.setOnClickListener(this::onCoinUnlockClick);
        binding.ivBack.setOnClickListener(this::onBackButtonClick);
        // 初始化适配器
        if (null == episodeAdapter) {
            episodeAdapter = new RechargeProductAdapter(this, this);
        }
        binding.rvProducts.setLayoutManager(new LinearLayoutManager(this));
        binding.rvProducts.addItemDecoration(new LinearSpaceDecoration());
        // 添加适配器
        binding.rvProducts.setAdapter(episodeAdapter);
        observeProducts();
    }

    public final void resolveAdPlacement() {
        // The alternate placement from AdCache applies only when the current language equals
        // AdCache.altLanguage; any other language uses the default id.
        if (Objects.equals(LanguageSettings.getLanguage(), AdCache.altLanguage))
            adPlacementId = AdCache.altPlacementId;
        else adPlacementId = "AD_PLACEMENT_ID";
        // Logged here because this method runs once per onCreate.
        EventTracker.trackDramaOpen();
    }

    public final void setupRecommendGrid() {
        if (recommendAdapter == null) {
            // currentShortPlay is still null at this point in onCreate; handleBackOrExit hands the
            // adapter the drama later through setShortPlay.
            recommendAdapter = new EpisodeGridAdapter(this, currentShortPlay, this);
        }
        binding.rvEpisodes.setLayoutManager(new GridLayoutManager(this, 4));
        binding.rvEpisodes.addItemDecoration(new GridSpaceDecoration());
        binding.rvEpisodes.setAdapter(recommendAdapter);
        // Opened from the episode chooser, the activity starts with the episode panel visible.
        if (fromDramaChoose) {
            showVideoPanel();
        }
    }

    public final void showPendantIfEligible() {
        // 初始状态
        binding.lottiePendantIntro.setVisibility(View.GONE);
        binding.lottiePendant.setVisibility(View.GONE);
        // During the no-ad period after install, both pendant animations stay hidden and no popup
        // is built.
        if (System.currentTimeMillis() - LanguageSettings.getInstallTime() < AdConfig.getNoAdPeriodSeconds() * 1000L)
            return;
        // Guests and signed-in users have separate pendant switches; either one being off ends
        // setup here.
        if (LanguageSettings.getUserId().isEmpty()) {
            if (!AdConfig.isPendantEnabledForGuest()) return;
        } else {
            if (!AdConfig.isPendantEnabledForUser()) return;
        }
        List params = new ArrayList<>();
        params.add(new KeyValueParam("function_action", "pendant_show"));
        Analytics.logPromptEvent("reward_prompt", params);
        Analytics.logAction("drama", "action", "pendant_show", "", "");
        // The anonymous callback's two overrides either resume playback and clear
        // playerPausedForAd, or pause it and set the flag, keeping onResume from restarting video
        // under the popup.
        pendantPopup = new O000oOoOo.OOO0_2.OOO0_3(this).OOoO0o0ooO0Oo(false)
                .O00o0o(new OOoooo0O.O00o0o_2() {
                    @Override
                    public void Oo0oo(BasePopupView basePopupView) {
                        super.Oo0oo(basePopupView);
                        if (playerFragment != null) {
                            playerFragment.startPlay();
                            playerPausedForAd = false;
                        }
                    }

                    @Override
                    public void OooOo0O0Oo0O(BasePopupView basePopupView) {
                        super.OooOo0O0Oo0O(basePopupView);
                        if (playerFragment != null) {
                            playerFragment.pausePlay();
                            playerPausedForAd = true;
                        }
                    }
                }).OooOo0O0Oo0O(false)
                .OOO0(new LoadingRewardPopup(this));
        // 显示第一个
        binding.lottiePendantIntro.setVisibility(View.VISIBLE);
        binding.lottiePendantIntro.o0o0O00O0();
        binding.lottiePendantIntro.o00OOO(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                binding.lottiePendantIntro.setVisibility(View.GONE);
                binding.lottiePendant.setVisibility(View.VISIBLE);
                binding.lottiePendant.o0o0O00O0();
            }
        });
        binding.lottiePendant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until pendantPopup exists; a tap logs the loading prompt, loads a
                // type 0 pendant reward ad, and logs the click with the drama id or an empty id.
                if (null != pendantPopup) {
                    pendantPopup.ooOOo();
                    List params = new ArrayList<>();
                    params.add(new KeyValueParam("function_action", "ad_loading_show"));
                    Analytics.logPromptEvent("reward_prompt", params);
                    showPendantPopup(0);
                    // 广告点击
                    List params1 = new ArrayList<>();
                    params1.add(new KeyValueParam("function_action", "pendant_click"));
                    Analytics.logPromptEvent("reward_prompt", params1);
                    if (currentShortPlay == null) {
                        Analytics.logAction("drama", "action", "pendant_click", "", "");
                    } else {
                        Analytics.logAction("drama", "action", "pendant_click", currentShortPlay.id + "", "");
                    }
                }
            }
        });
    }

    public final void loadInitialShortPlay() {
        // An index wins over an id: when the index is set, the id loop is skipped, and the id is
        // used only through the feed request below.
        if (initialIndex != -1) {
            // An out-of-range index or a missing list leaves currentShortPlay null, which leads to
            // the feed request.
            if (ShortPlayHolder.shortPlays != null && initialIndex >= 0 && initialIndex < ShortPlayHolder.shortPlays.size()) {
                currentShortPlay = ShortPlayHolder.shortPlays.get(initialIndex);
            }
        } else if (shortPlayId != -1 && ShortPlayHolder.shortPlays != null) {
            for (ShortPlay shortPlay : ShortPlayHolder.shortPlays) {
                if (shortPlay.id == shortPlayId) {
                    currentShortPlay = shortPlay;
                    break;
                }
            }
        }
        try {
            // 解锁免费集数
            for (int i = 0; i < CacheUtil.getFreeEpisodeCount(); i++) {
                CacheUtil.setEpisodeUnlocked(currentShortPlay.id, i + 1, true);
            }
        } catch (Exception e) {
            // ignore
        }
        if (currentShortPlay == null) {
            // The drama id is the only list entry; on success the first returned drama is used and
            // handleBackOrExit runs on the UI thread, while an empty result or onFail leaves the
            // activity without a player.
            List<Long> list = new ArrayList<>();
            list.add(shortPlayId);
            PSSDK.requestFeedListByCategoryIds(null, list, 1, list.size(), new PSSDK.FeedListResultListener() {

                @Override
                public void onSuccess(PSSDK.FeedListLoadResult feedListLoadResult) {
                    if (feedListLoadResult != null && feedListLoadResult.dataList != null) {
                        if (feedListLoadResult.dataList.size() <= 0) return;
                        currentShortPlay = feedListLoadResult.dataList.get(0);
                        runOnUiThread(this::handleBackOrExitLater);
                    }
                }

                @Override
                public void onFail(PSSDK.ErrorInfo error) {

                }

                private void handleBackOrExitLater() {
                    handleBackOrExit();
                }
            });
        } else {
            // Same setup path as the fetched case, reached directly because the drama is already
            // known.
            runOnUiThread(this::onDelayedBackExit);
        }
    }

    // ==================== Data Binding ====================

    public final void observeProducts() {
        // Fills the product list and the single price row whenever the view model delivers
        // products, with this activity as the owner.
        viewModel.getRechargeProducts(this).Oo0oo(this, (RechargeProductResult details) -> {
            bindRechargeProducts(details);
        });
        // Both views read their product id from the tag that bindPurchaseDetails sets, so a tap
        // before prices arrive passes a null id.
        binding.tvProductPrice.setOnClickListener(this::onRechargeCoinItemTapped);
        binding.layoutProduct.setOnClickListener(this::onRechargeCoinItemClick);
    }

    private void bindRechargeProducts(RechargeProductResult details) {
        // A null or empty product list leaves the current views as they are.
        if (details == null || details.detail == null || details.detail.size() == 0) {
            return;
        }
        RechargeProductResult.Detail first = details.detail.get(0);
        // The account line shows only the first product's fixed coins, and its extra coins only
        // when above zero.
        binding.tvAccountCoins.setText(String.format(getString(R.string.account_coins), first.fixed_coin));
        if (first.extra_coin > 0) {
            binding.tvExtraCoins.setText(String.format(getString(R.string.account_coins_other), first.extra_coin));
            binding.tvExtraCoins.setVisibility(View.VISIBLE);
        } else {
            binding.tvExtraCoins.setVisibility(View.GONE);
        }
        if (null != episodeAdapter) {
            episodeAdapter.setData(details.detail);
        }
        // Ids are rebuilt in server order and queried so productDetailsMap can serve
        // launchPurchaseFlow and bindPurchaseDetails.
        productIds.clear();
        for (RechargeProductResult.Detail detail : details.detail) {
            productIds.add(detail.product_id);
        }
        BillingManager.queryProductDetails(productIds);
    }

    public final void loadRecommendList() {
        // Fetches the episodes the server has recorded as unlocked for this drama and feeds them
        // to onUnlockedEpisodesLoaded.
        viewModel.getUnlockedEpisodes(this, currentShortPlay.id).Oo0oo(this, (UnlockResponse unlockResponse) -> {
            onUnlockedEpisodesLoaded(unlockResponse);
        });
    }

    public final void requestCoinUnlock(boolean isTimeLimit) {
        if (loadingPopup == null) {
            loadingPopup = new O000oOoOo.OOO0_2.OOO0_3(this).OOoO0o0ooO0Oo(false)
                    .OooOo0O0Oo0O(false).OOO0(new CommonPopup(this, getString(R.string.unlocking)));
        }
        loadingPopup.ooOOo();
        unlockType = 1;
        // Picks the lowest locked episode in 1 to playIndex: with playIndex 5 and episodes 1 to 3
        // unlocked it picks 4; if none is locked it stays 1.
        int episodeToUnlock = 1;
        for (int i = 1; i <= playIndex; i++) {
            if (!CacheUtil.isEpisodeUnlocked(currentShortPlay.id, i)) {
                episodeToUnlock = i;
                break;
            }
        }
        int finalEpisodeToUnlock = episodeToUnlock;
        // Requests one episode with unlockType 1; isTimeLimit is carried to the result handler,
        // which turns on auto-unlock when it is true.
        viewModel.unlockEpisode(this, currentShortPlay.id, episodeToUnlock, 1,
                currentShortPlay.title, unlockType).Oo0oo(this, (UnlockResult unlockResult) ->
                onCoinUnlockResult(finalEpisodeToUnlock, isTimeLimit, unlockResult));
    }

    private void onCoinUnlockResult(int episodeNum, boolean isTimeLimit, UnlockResult unlockResult) {
        if (loadingPopup != null) loadingPopup.oO0O0OOo0O();
        // A null result, a non-zero code or a missing detail counts as failure: it is logged, and
        // coins and cache are left unchanged.
        if (unlockResult == null || unlockResult.code != 0 || unlockResult.detail == null) {
            Analytics.logAction("drama", "status", "unlock_coins_failed", currentShortPlay.id + "", episodeNum + "");
            return;
        }
        if (isTimeLimit) CacheUtil.setAutoUnlock(true);
        CoinManager.setCoins(unlockResult.detail.remaining_coin);
        updateCoinPriceText();
        CacheUtil.setEpisodeUnlocked(currentShortPlay.id, episodeNum, true);
        // Unlocking the blocked episode itself hands control back to the SDK; an earlier episode
        // instead moves playback to the frontier found below.
        if (episodeNum == playIndex) {
            if (blockResultListener != null) {
                blockResultListener.onShortPlayUnlocked();
            }
        } else {
            // 找到第一个已解锁且下一集未解锁的集数
            int next = episodeNum;
            // With total 10, episodes 1 to 6 unlocked and episodeNum 4, the loop passes 4 and 5
            // and stops at 6, which plays; reaching total falls back to episodeNum.
            while (next < currentShortPlay.total
                    && (!CacheUtil.isEpisodeUnlocked(currentShortPlay.id, next)
                    || CacheUtil.isEpisodeUnlocked(currentShortPlay.id, next + 1))) {
                next++;
            }
            int playEp = next < currentShortPlay.total ? next : episodeNum;
            playerFragment.startPlayIndex(playEp);
        }
        Analytics.logAction("drama", "status", "unlock_coins_suc", currentShortPlay.id + "", episodeNum + "");
        ToastUtils.o000oo(getString(R.string.unlock_succ));
        CoinManager.setCoins(unlockResult.detail.remaining_coin);
        hideUnlockPrompt();
        hideCoinPanel();
        hideRechargeBanner();
        if (null != recommendAdapter) {
            recommendAdapter.notifyDataSetChanged();
        }
        // Reset last, because the hide calls above have already closed the overlays.
        panelState = STATE_IDLE;
    }

    public final synchronized void requestEpisodeUnlock(int index) {
        // The balance check comes before the order check: with price 60 and 50 coins the banner
        // opens even when the previous episode is unlocked.
        if (CoinManager.getCoins() < CacheUtil.getUnlockPrice()) {
            hideVideoPanel();
            if (panelState != STATE_RECHARGE_BANNER) {
                showRechargeBanner();
            }
            return;
        }
        // Episodes unlock in order; the episode before the requested one has to be unlocked first.
        if (!CacheUtil.isEpisodeUnlocked(currentShortPlay.id, index - 1)) {
            ToastUtils.o000oo(getString(R.string.episode_unlock_by_asec));
            showRechargeBanner();
            return;
        }
        // Already unlocked: nothing is shown and the listener is left uncalled.
        if (CacheUtil.isEpisodeUnlocked(currentShortPlay.id, index)) {
            return;
        }
        // With auto-unlock on, coins are spent without showing the prompt, using the same
        // lowest-locked-episode search as requestCoinUnlock.
        if (CacheUtil.isAutoUnlock()) {
            int episodeToUnlock = 1;
            unlockType = 1;
            hideVideoPanel();
            for (int i = 1; i <= playIndex; i++) {
                if (!CacheUtil.isEpisodeUnlocked(currentShortPlay.id, i)) {
                    episodeToUnlock = i;
                    break;
                }
            }
            if (loadingPopup == null) {
                loadingPopup = new O000oOoOo.OOO0_2.OOO0_3(this).OOoO0o0ooO0Oo(false)
                        .OooOo0O0Oo0O(false).OOO0(new CommonPopup(this, getString(R.string.unlocking)));
            }
            loadingPopup.ooOOo();
            int finalEpisodeToUnlock = episodeToUnlock;
            viewModel.unlockEpisode(this, currentShortPlay.id, episodeToUnlock, 1,
                    currentShortPlay.title, unlockType).Oo0oo(this, (UnlockResult unlockResult) ->
                    onAutoUnlockResult(finalEpisodeToUnlock, unlockResult));
            return;
        }
        // The prompt sets panelState to STATE_EXIT_PROMPT; this overrides it so back only closes
        // the prompt.
        showUnlockPrompt();
        panelState = STATE_UNLOCK_PANEL;
    }

    private void onAutoUnlockResult(int episodeNum, UnlockResult unlockResult) {
        // The banner is hidden before the result is checked, so it also closes on failure unless
        // the code below reopens it.
        hideRechargeBanner();
        if (loadingPopup != null) loadingPopup.oO0O0OOo0O();
        if (unlockResult != null && unlockResult.detail != null) {
            // Coins are synced from the server even on a refused unlock, as long as a detail is
            // present.
            CoinManager.setCoins(unlockResult.detail.remaining_coin);
            updateCoinPriceText();
            // 金币不足
            if (unlockResult.code == 10004) {
                ToastUtils.o000oo(getString(R.string.account_no_money));
                Analytics.logAction("drama", "status", "unlock_coins_failed", currentShortPlay.id + "", playIndex + "");
                showRechargeBanner();
                return;
            }
            // A detail with any code other than 10004 is treated as success here.
            CacheUtil.setEpisodeUnlocked(currentShortPlay.id, episodeNum, true);
            if (episodeNum == playIndex) {
                if (blockResultListener != null) {
                    blockResultListener.onShortPlayUnlocked();
                }
            } else {
                // 找到第一个已解锁且下一集未解锁的集数
                int next = episodeNum;
                while (next < currentShortPlay.total
                        && (!CacheUtil.isEpisodeUnlocked(currentShortPlay.id, next)
                        || CacheUtil.isEpisodeUnlocked(currentShortPlay.id, next + 1))) {
                    next++;
                }
                int playEp = next < currentShortPlay.total ? next : episodeNum;
                playerFragment.startPlayIndex(playEp);
            }
            Analytics.logAction("drama", "status", "unlock_coins_suc", currentShortPlay.id + "", episodeNum + "");
            ToastUtils.o000oo(getString(R.string.unlock_succ));
            if (null != recommendAdapter) {
                recommendAdapter.notifyDataSetChanged();
            }
            return;
        }
        // Only a null result or a missing detail reaches here.
        ToastUtils.o000oo(getString(R.string.unlock_fail));
        Analytics.logAction("drama", "status", "unlock_coins_failed", currentShortPlay.id + "", playIndex + "");
    }

    public final void requestVideoUnlock() {
        if (currentShortPlay != null) {
            long dramaId = currentShortPlay.id;
        }
        // This popup is shared with the back-ad flow and built only once.
        if (null == adLoadingPopup) {
            adLoadingPopup = new O000oOoOo.OOO0_2.OOO0_3(this).OOoO0o0ooO0Oo(false)
                    .OooOo0O0Oo0O(false).OOO0(new CommonPopup(this, getString(R.string.ad_loading)));
        }
        adLoadingPopup.ooOOo();
        // Start time for the wait_time metric logged when the ad appears.
        long startTime = System.currentTimeMillis();

        RewardAdLoader rewardAdLoader = new RewardAdLoader();
        rewardAdLoader.setCallback(new RewardLoadCallback() {
            @Override
            public void onResult(int code, int subcode, String message, String unitId) {
                new StringBuilder().append("onResult: ").append(code).append(",").append(subcode).append(",")
                        .append(message).append(",").append(unitId);
                // Results that arrive after the activity has closed are dropped before any UI is
                // touched.
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        adLoadingPopup.oO0O0OOo0O();
                    } catch (Exception e) {
                    }
                    // Code 1 is success; subcode 101 shows a cached reward ad and 102 a cached
                    // interstitial, and nothing is shown if the ad is missing or the app is in the
                    // background.
                    if (code == 1) {
                        if (subcode == 101) {
                            // 获取广告对象
                            if (AdCache.hasRewardAd(unitId) && VApplication.isForeground) {
                                AdCache.getRewardAd(unitId).show(FellowActivity.this, "video_unlock", startTime, new AdShowCallback() {
                                    @Override
                                    public void onClosed() {
                                        super.onClosed();
                                        if (playerFragment != null) {
                                            playerFragment.startPlay();
                                            playerPausedForAd = false;
                                        }
                                        // 关闭的话就应用
                                        if (unlockPending) {
                                            applyVideoUnlockReward();
                                        }
                                    }

                                    @Override
                                    public void onRewarded() {
                                        super.onRewarded();
                                        unlockPending = true;
                                    }

                                    @Override
                                    public void onShown() {
                                        super.onShown();
                                        if (playerFragment != null) {
                                            playerFragment.pausePlay();
                                            playerPausedForAd = true;
                                        }
                                        List<KeyValueParam> params = new ArrayList<>();
                                        long endTime = System.currentTimeMillis();
                                        // Elapsed time in seconds to one decimal: 2345 ms becomes
                                        // 23 after the long division, then 2.3.
                                        float timesplit = (endTime - startTime) / 100 / 10f;
                                        params.add(new KeyValueParam("wait_time", timesplit));
                                        // The post-increment logs the current shared counter and
                                        // then advances it for the next event.
                                        params.add(new KeyValueParam("num", VApplication.launchCount++));
                                        params.add(new KeyValueParam("type_code", "101"));
                                        Analytics.logEvent("unlock", params);
                                    }
                                });

                            }
                        } else if (subcode == 102) {
                            if (AdCache.hasInterstitial(unitId) && VApplication.isForeground) {
                                AdCache.getInterstitial(unitId).show(FellowActivity.this, "video_unlock", startTime, new AdShowCallback() {
                                    @Override
                                    public void onClosed() {
                                        super.onClosed();
                                        if (playerFragment != null) {
                                            playerFragment.startPlay();
                                            playerPausedForAd = false;
                                        }
                                        // The interstitial sets unlockPending on show, so closing
                                        // it grants the reward; if it was never shown,
                                        // applyVideoUnlockReward ends in the failure branch.
                                        applyVideoUnlockReward();
                                    }

                                    @Override
                                    public void onShown() {
                                        super.onShown();
                                        if (playerFragment != null) {
                                            playerFragment.pausePlay();
                                            playerPausedForAd = true;
                                        }
                                        unlockPending = true;
                                        List<KeyValueParam> params = new ArrayList<>();
                                        long endTime = System.currentTimeMillis();
                                        float timesplit = (endTime - startTime) / 100 / 10f;
                                        params.add(new KeyValueParam("wait_time", timesplit));
                                        params.add(new KeyValueParam("num", VApplication.launchCount++));
                                        params.add(new KeyValueParam("type_code", "102"));
                                        Analytics.logEvent("unlock", params);
                                    }
                                });

                            }
                        }
                    } else {
                        showLoadingFailure();
                    }
                }
            }

        });
        rewardAdLoader.load(this, "video_unlock", "video_unlock");

    }

    public final void applyVideoUnlockReward() {
        EventTracker.trackRewardAdClosed();
        if (unlockPending) {
            // Cleared first so one ad cannot count twice; without a network connection the view is
            // dropped uncounted.
            unlockPending = false;
            if (!NetworkUtils.OooOo0O0Oo0O()) return;
            CacheUtil.addWatchedAd(currentShortPlay.id, playIndex);
            updateAdUnlockText();
            // With 2 ads required, the first view only lowers the remaining count shown; the
            // second sends the unlock request for getAdUnlockEpisodeCount episodes starting at
            // playIndex.
            if (CacheUtil.getWatchedAdCount(currentShortPlay.id, playIndex) >= CacheUtil.getRequiredAdCount()) {
                //解锁剧集
                unlockType = 0;
                viewModel.unlockEpisode(this, currentShortPlay.id, playIndex, CacheUtil.getAdUnlockEpisodeCount(),
                        currentShortPlay.title, unlockType).Oo0oo(this, (UnlockResult unlockResult) -> {
                    handleVideoUnlockResult(unlockResult);
                });
            }
        } else {
            ToastUtils.o000oo(getString(R.string.unlock_fail));
            Analytics.logAction("drama", "status", "unlock_video_failed", currentShortPlay.id + "", playIndex + "");
        }
    }

    private void handleVideoUnlockResult(UnlockResult result) {
        if (loadingPopup != null) loadingPopup.oO0O0OOo0O();
        // Null, a non-zero code or a missing detail logs a failure and shows the fail toast,
        // leaving the cache unchanged.
        if (result == null || result.code != 0 || result.detail == null) {
            Analytics.logAction("drama", "status", "unlock_video_failed", currentShortPlay.id + "", playIndex + "");
            ToastUtils.o000oo(getString(R.string.unlock_fail));
            return;
        }
        CoinManager.setCoins(result.detail.remaining_coin);
        updateCoinPriceText();
        if (blockResultListener != null) {
            blockResultListener.onShortPlayUnlocked();
            unlockPending = false;
        }
        Analytics.logAction("drama", "status", "unlock_video_suc", currentShortPlay.id + "", playIndex + "");
        ToastUtils.o000oo(getString(R.string.unlock_succ));
        CoinManager.setCoins(result.detail.remaining_coin);
        // Only playIndex is marked locally; loadRecommendList then fetches the server's list,
        // which can mark the other episodes unlocked by this ad.
        CacheUtil.setEpisodeUnlocked(currentShortPlay.id, playIndex, true);
        hideUnlockPrompt();
        hideRechargeBanner();
        if (null != recommendAdapter) {
            recommendAdapter.notifyDataSetChanged();
        }
        panelState = STATE_IDLE;
        loadRecommendList();
    }

    public final void saveWatchHistory() {
        // Signed-in users report history to the server; guests keep it in LocalStorage.
        if (CoinManager.isLoggedIn()) {
            viewModel.reportHistory(this, currentShortPlay.id, currentEpisode);
        } else {
            LocalStorage.updateHistory(currentShortPlay.id, currentEpisode);
            // The log is loaded from storage only when the in-memory list is empty.
            if (LocalStorage.watchLog.size() <= 0) {
                // 获取历史
                LocalStorage.loadHistory();
            }
            boolean hasFound = false;
            int index = -1;
            for (int i = 0; i < LocalStorage.watchLog.size(); i++) {
                if (LocalStorage.watchLog.get(i).drama_id == currentShortPlay.id) {
                    hasFound = true;
                    index = i;
                    break;
                }
            }
            // One entry per drama: a new drama is appended, and an existing entry changes only for
            // a higher episode (stored 5, now 3 keeps 5).
            if (!hasFound) {
                LocalStorage.watchLog.add(new LocalHistoryItem(currentShortPlay.id,
                        currentEpisode, System.currentTimeMillis()));
            } else {
                LocalHistoryItem item = LocalStorage.watchLog.get(index);
                // 看到更高集数
                if (currentEpisode > item.episode) {
                    LocalStorage.watchLog.get(index).episode = currentEpisode;
                    LocalStorage.watchLog.get(index).ts = System.currentTimeMillis();
                }
            }
            // The whole list is written back as JSON after every update.
            LocalStorage.saveHistory(new Gson().toJson(LocalStorage.watchLog));
        }
    }

    // ==================== Interstitial Ads ====================

    public void showLoadingFailure() {
        // The loading popup is dismissed and the failure toast shown only while the activity is
        // alive.
        if (isFinishing() || isDestroyed()) return;
        if (adLoadingPopup != null) adLoadingPopup.oO0O0OOo0O();
        ToastUtils.o000oo(getString(R.string.loading_fail));
    }

    public final void showSwitchInterstitial() {
        // Ad-free users see no switch interstitial and never start a load.
        if (!LanguageSettings.isAdFree()) {
            long startTime = System.currentTimeMillis();
            // With no cached ad it only starts a load, so this trigger shows nothing and a later
            // qualifying episode can use the loaded ad.
            if (!AdCache.hasInterstitial(adPlacementId)) {
                new InterstitialLoader().load(this, adPlacementId, "switch_int");
                return;
            }
            if (AdCache.hasInterstitial(adPlacementId) && VApplication.isForeground) {
                AdCache.getInterstitial(adPlacementId).show(this, "switch_int", startTime, new AdShowCallback() {
                    @Override
                    public void onClosed() {
                        super.onClosed();
                        if (playerFragment != null) {
                            playerFragment.startPlay();
                            playerPausedForAd = false;
                        }
                        // Loads the next interstitial as soon as one closes, so the next switch
                        // can show one at once.
                        new InterstitialLoader().load(FellowActivity.this, adPlacementId, "switch_int");
                    }

                    @Override
                    public void onShown() {
                        super.onShown();
                        EventTracker.trackInterstitialShown();
                        if (playerFragment != null) {
                            playerFragment.pausePlay();
                            playerPausedForAd = true;
                        }
                    }
                });
            }
        }
    }

    public final void showBackInterstitial() {
        // Runs 1 second after handleBackPress, so the activity may already be closing by then.
        if (isFinishing() || isDestroyed()) return;
        try {
            if (adLoadingPopup != null) adLoadingPopup.oO0O0OOo0O();
        } catch (Exception e) {
        }
        long startTime = System.currentTimeMillis();
        // If no ad is cached or the app is in the background, only the popup closes and the
        // activity stays open.
        if (AdCache.hasInterstitial(adPlacementId) && VApplication.isForeground) {
            AdCache.getInterstitial(adPlacementId).show(this, "back_int", startTime, new AdShowCallback() {
                @Override
                public void onClosed() {
                    super.onClosed();
                    if (playerFragment != null) {
                        playerFragment.startPlay();
                        playerPausedForAd = false;
                    }
                    // Exit happens only when the ad closes, which sends the user to MainActivity.
                    startActivity(new Intent(FellowActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void onShown() {
                    super.onShown();
                    if (playerFragment != null) {
                        playerFragment.pausePlay();
                        playerPausedForAd = true;
                    }
                }
            });
        }
    }

    public final void showPendantPopup(int type) {
        // Type 0 is the pendant itself; any other type is the double-reward button.
        if (type == 0) {
            adTypeTag = "pendant";
            adPositionTag = "pendant";
        } else {
            adTypeTag = "pendant_button";
            adPositionTag = "pendant_button";
        }
        long startTime = System.currentTimeMillis();
        RewardAdLoader rewardAdLoader = new RewardAdLoader();
        // The callback receives the type and start time so it can tell the two reward sources
        // apart.
        rewardAdLoader.setCallback(new AdLoadCallback(this, type, startTime));
        rewardAdLoader.load(this, adPositionTag, adTypeTag);
    }

    @Override
    public void onRechargeProductSelected(RechargeProductResult.Detail product) {
        if (product == null) return;
        // Labels the purchase source for the cancel and failure analytics in onPurchasesEvent.
        BillingManager.rechargeSource = "drama_recharge";
        startCoinPurchase(product.product_id);
    }

    public final void startCoinPurchase(String productId) {
        // A server order must exist first; the store flow starts only when that order returns a
        // transaction id.
        viewModel.createOrder(this, productId).Oo0oo(this, (PurchaseOrderResult result) -> launchPurchaseFlow(productId, result));
    }

    public final void createPurchaseOrder(String productId, String purchaseToken, String orderId) {
        // Sends the store's token and order id to the view model; the verified balance arrives in
        // onPurchaseVerified.
        viewModel.verifyPurchase(this, productId, purchaseToken, orderId).Oo0oo(this, (CoinBalanceResult result) -> onPurchaseVerified(result));
    }

    private void onPurchaseVerified(CoinBalanceResult result) {
        // A null result or detail only shows a toast; no coins change.
        if (result == null || result.detail == null) {
            ToastUtils.o000oo(getString(R.string.account_coins));
            return;
        }
        LanguageSettings.setRecharged(true);
        EventTracker.trackRechargeSuccess();
        // The verified total replaces the local balance rather than adding to it.
        CoinManager.setCoins(result.detail.total_coin);
        updateCoinPriceText();
        // With auto-unlock on, a finished recharge goes straight into a coin unlock of the lowest
        // locked episode.
        if (CacheUtil.isAutoUnlock()) {
            requestCoinUnlock(true);
        }
    }

    public static void ignoreOrderResult(OrderStatusResult ignored) {
    }

    public final void setupMenuListeners() {
        // The order-status result is discarded; only the request itself is made.
        viewModel.queryOrderStatus(this).Oo0oo(this, (OrderStatusResult result) -> ignoreOrderResult(result));
        // Tapping the dimmed backdrop closes the episode panel, with ClickGuard dropping repeat
        // taps.
        binding.viewVideoPanelBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                hideVideoPanel();
            }
        });
    }

    public final void initIntentExtras() {
        Intent intent = getIntent();
        // A null intent keeps the field defaults instead of the -1 markers.
        if (intent != null) {
            fromDramaChoose = intent.getBooleanExtra("drama_choose", false);
            notifySource = intent.getIntExtra("notify_from", -1);
            initialIndex = intent.getIntExtra(FellowActivity.SHORT_PLAY_INDEX, -1);
            shortPlayId = intent.getLongExtra(FellowActivity.SHORT_PLAY_ID, -1L);
            initialEpisode = intent.getIntExtra(FellowActivity.SHORT_PLAY_SUB_INDEX, 0);
        }
        // Playback state starts at the requested episode before the player reports one.
        currentEpisode = initialEpisode;
        // 初始化延迟任务的Handler
        if (delayHandler == null) {
            delayHandler = new ActivityHandler(this);
        }
    }

    private void launchPurchaseFlow(String productId, PurchaseOrderResult result) {
        // Without a transaction id from the server the store flow never starts.
        if (result == null || result.detail == null || TextUtils.isEmpty(result.detail.transaction_id)) {
            return;
        }
        // The transaction id is stored under its product id before the store flow launches.
        BillingManager.transactionIds.put(productId, result.detail.transaction_id);
        BillingManager.launchPurchase(this, (com.android.billingclient.api.OOo0O_2) BillingManager.productDetailsMap.get(productId));
    }

    private void bindPurchaseDetails() {
        // Reprices the product list first, then the single price row for the first product.
        episodeAdapter.refreshPrices();
        // 刷新金额
        try {
            // An empty product list throws here, and the catch below leaves the price row
            // unchanged.
            String productId = (String) productIds.get(0);
            final com.android.billingclient.api.OOo0O_2 productDetails =
                    (com.android.billingclient.api.OOo0O_2) BillingManager.productDetailsMap.get(productId);
            if (productDetails == null) return;
            com.android.billingclient.api.OOo0O_2.OOO0_2 offer = productDetails.OOO0();
            if (offer == null) return;
            binding.tvProductPrice.setText(offer.OOO0());
            // The product id is stored in both tags for the click handlers set in observeProducts.
            binding.tvProductPrice.setTag(productId);
            binding.layoutProduct.setTag(productId);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(int u1, int p1, ShortPlay play) {
        if (ClickGuard.isFastClick()) return;
        LogUtil.log("choose short play id:" + p1);
        // p1 is the episode number; only the previous-episode rule is checked here, and a failed
        // check opens the recharge banner.
        if (!isEpisodeUnlocked(p1)) {
            showRechargeBanner();
            return;
        }
        LogUtil.log("ready to play short play id:" + p1);
        playerFragment.stopPlay();
        // The SDK still calls isNeedBlock for p1, so a locked episode will still be blocked there.
        playerFragment.startPlayIndex(p1);
        hideVideoPanel();
    }

    public final boolean isEpisodeUnlocked(int episodeIndex) {
        // With a free count of 3, indexes 0 to 2 pass; index 5 passes only when episode 4 is
        // unlocked, and the episode itself is not checked.
        if (episodeIndex < CacheUtil.getFreeEpisodeCount()) return true;
        boolean isPrevUnlocked = CacheUtil.isEpisodeUnlocked(currentShortPlay.id, episodeIndex - 1);
        if (!isPrevUnlocked) {
            ToastUtils.o000oo(getString(R.string.episode_unlock_by_asec));
            return false;
        }
        return true;
    }

    public final boolean isEpisodeLocked(int episodeIndex) {
        // True whenever CacheUtil has no unlocked flag for the episode, including free episodes
        // that were never marked.
        return !CacheUtil.isEpisodeUnlocked(currentShortPlay.id, episodeIndex);
    }

    public final void updateCoinPriceText() {
        // Both the unlock prompt and the recharge banner show the same price and balance.
        binding.tvUnlockPrice.setText(String.format(getString(R.string.series_unlock_price_coins), CacheUtil.getUnlockPrice(), CoinManager.getCoins()));
        binding.tvRechargeUnlockPrice.setText(String.format(getString(R.string.series_unlock_price_coins), CacheUtil.getUnlockPrice(), CoinManager.getCoins()));
    }

    public final void updateAdUnlockText() {
        if (currentShortPlay == null) return;
        int needed = CacheUtil.getRequiredAdCount();
        int unlocked = CacheUtil.getWatchedAdCount(currentShortPlay.id, playIndex);
        // Clamped at 0: 3 needed with 1 watched shows 2, while 4 watched shows 0.
        int remaining = Math.max(0, needed - unlocked);
        binding.tvAdUnlockText.setText(String.format(getString(R.string.series_unlock_ad_text), remaining, CacheUtil.getAdUnlockEpisodeCount()));
        binding.tvRechargeAdUnlockText.setText(String.format(getString(R.string.series_unlock_ad_text), remaining, CacheUtil.getAdUnlockEpisodeCount()));
    }

    // ==================== Panel Toggles ====================

    public final void handleBackPress() {
        // During the no-ad period after install, back goes straight to MainActivity.
        if (System.currentTimeMillis() - LanguageSettings.getInstallTime() < AdConfig.getNoAdPeriodSeconds() * 1000L) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // Without a cached interstitial the user exits at once; a load is not started here.
        if (!AdCache.hasInterstitial(adPlacementId)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (LanguageSettings.getUserId().isEmpty()) {
            if (AdConfig.isBackAdEnabledForGuest()) {
                if (adLoadingPopup == null) {
                    adLoadingPopup = new O000oOoOo.OOO0_2.OOO0_3(this).OOoO0o0ooO0Oo(false)
                            .OooOo0O0Oo0O(false).OOO0(new CommonPopup(this, getString(R.string.ad_loading)));
                }
                adLoadingPopup.ooOOo();
                if (null != delayHandler) {
                    // The loading popup shows for 1 second before the ad; new Handler() is the
                    // fallback if delayHandler was cleared.
                    delayHandler.postDelayed(this::showBackInterstitial, 1000); // 1秒
                } else {
                    new Handler().postDelayed(this::showBackInterstitial, 1000); // 1秒
                }
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            if (AdConfig.isBackAdEnabledForUser()) {
                if (adLoadingPopup == null) {
                    adLoadingPopup = new O000oOoOo.OOO0_2.OOO0_3(this).OOoO0o0ooO0Oo(false)
                            .OooOo0O0Oo0O(false).OOO0(new CommonPopup(this, getString(R.string.ad_loading)));
                }
                adLoadingPopup.ooOOo();
                if (null != delayHandler) {
                    delayHandler.postDelayed(this::showBackInterstitial, 1000); // 1秒
                } else {
                    new Handler().postDelayed(this::showBackInterstitial, 1000); // 1秒
                }
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    private void onUnlockPanelCloseClick(View v) {
        if (ClickGuard.isFastClick()) return;
        hideVideoPanel();
    }

    private void onBackRecommendClick(View v) {
        if (ClickGuard.isFastClick()) return;
        // The banner closes before the recommendation popup opens over the video.
        hideRechargeBanner();
        // 显示推荐面板
        BasePopupView popupView = new O000oOoOo.OOO0_2.OOO0_3(this).OOoO0o0ooO0Oo(false)
                .OooOo0O0Oo0O(false).OOO0(new BackRecommendPopup(this, currentShortPlay.id + "",
                        currentShortPlay.coverImage, new BackRecommendListener(this)));
        popupView.ooOOo();
    }

    public final void showRechargeBanner() {
        updateCoinPriceText();
        updateAdUnlockText();
        // The default recharge option is selected every time the banner opens.
        binding.ivRechargeRadio.setImageResource(R.mipmap.ic_radio_sel);   // 默认选中充值
        rechargeBannerShown = true;
        Analytics.logAction("drama", "action", "recharge_show", currentShortPlay.id + "", currentEpisode + "");
        binding.layoutRechargeBanner.setVisibility(View.VISIBLE);
        panelState = STATE_RECHARGE_BANNER;
    }

    public final void hideRechargeBanner() {
        if (rechargeBannerShown) {
            Analytics.logAction("drama", "action", "recharge_close", currentShortPlay.id + "", currentEpisode + "");
        }
        rechargeBannerShown = false;
        binding.layoutRechargeBanner.setVisibility(View.GONE);
        // Always resets to idle, even if another overlay is still open.
        panelState = STATE_IDLE;
    }

    public final void showDoubleAdPrompt() {
        // Needs the pendant popup from showPendantIfEligible; without it the double reward does
        // nothing.
        if (pendantPopup != null) {
            pendantPopup.ooOOo();
            showPendantPopup(1);
            List params = new ArrayList<>();
            params.add(new KeyValueParam("function_action", "ad_loading_double_show"));
            Analytics.logPromptEvent("reward_prompt", params);
        }
    }

    private void onDelayedBackExit() {
        handleBackOrExit();
    }

    private void onFavoriteClick(View v) {
        toggleFavorite(currentShortPlay.id);
    }

    private void onBackButtonClick(View v) {
        handleBackPress();
    }

    public final void handleBackOrExit() {
        // No drama could be resolved, so the activity closes without a player.
        if (currentShortPlay == null) {
            finish();
            return;
        }
        if (LanguageSettings.getUserId().isEmpty()) {
            // A back interstitial is preloaded only if the matching switch is on and none is
            // cached yet.
            if (AdConfig.isBackAdEnabledForGuest() && !AdCache.hasInterstitial(adPlacementId)) {
                new InterstitialLoader().load(this, adPlacementId, "back_int");
            }
        } else {
            if (AdConfig.isBackAdEnabledForUser() && !AdCache.hasInterstitial(adPlacementId)) {
                new InterstitialLoader().load(this, adPlacementId, "back_int");
            }
        }
        BillingManager.currentDramaId = currentShortPlay == null ? 0 : currentShortPlay.id;
        recommendAdapter.setShortPlay(currentShortPlay);
        // The assignment inside the call also updates shortPlayId, and each opening restarts the
        // switch-ad counter at 0.
        AdConfig.setPlayCount(shortPlayId = currentShortPlay.id, 0);
        // 更新状态
        binding.ivFavorite.setImageResource(LocalStorage.isFavorite(currentShortPlay.id) ? R.mipmap.ic_favorite_sel : R.mipmap.ic_favorite_nor);
        binding.ivFavorite.setOnClickListener(this::onFavoriteClick);
        binding.tvTitle.setText(currentShortPlay.title);
        binding.tvPanelTitle.setText(currentShortPlay.title);

        // Initialize player
        PSSDK.DetailPageConfig.Builder builder = new PSSDK.DetailPageConfig.Builder();
        // Starts at the requested episode only for values above 0; otherwise the player's own
        // start applies.
        if (initialEpisode > 0) builder.startPlayIndex(initialEpisode);
        // 不显示退出按钮
        builder.hideLeftTopCloseAndTitle(true, null);
        // Off because onVideoPlayCompleted advances episodes itself, after saving history and
        // counting plays.
        builder.enableAutoPlayNext(false);
        playerFragment = PSSDK.createDetailFragment(currentShortPlay, builder.build(), this);
        // If the SDK returns no fragment, the normal back flow runs, including a possible exit ad.
        if (null == playerFragment) {
            handleBackPress();
            return;
        }
        // Checked before the fragment transaction, which would fail on a finishing activity.
        if (isFinishing() || isDestroyed()) return;
        getSupportFragmentManager().OOo0O().OOoO0o0ooO0Oo(R.id.fl_short_play_container, playerFragment)
                .o00000(playerFragment).Ooooo0O0ooOo0(null).o00OOO();
        // Fetching server unlocks now lets the grid and the ad preload reflect past purchases.
        loadRecommendList();
    }

    private void onVideoRadioClick(View v) {
        refreshUnlockRadios(false);
    }

    private void onRechargeRadioClick(View v) {
        refreshUnlockRadios(false);
    }

    private void onPendantRadioClick(View v) {
        refreshUnlockRadios(false);
    }

    private void onVideoPanelOpenClick(View v) {
        if (ClickGuard.isFastClick()) return;
        showVideoPanel();
    }

    private void onCoinPanelOpenClick(View v) {
        if (ClickGuard.isFastClick()) return;
        showCoinPanel();
    }

    private void onRechargeBackClick(View v) {
        if (ClickGuard.isFastClick()) return;
        hideCoinPanel();
        showRechargeBanner();
    }

    private void onVideoUnlockClick(View v) {
        if (ClickGuard.isFastClick()) return;
        if (!NetworkUtils.OooOo0O0Oo0O()) {
            ToastUtils.o000oo(getString(R.string.network_err));
            return;
        }
        Analytics.logAction("drama", "action", "click_video_unlock", currentShortPlay.id + "", currentEpisode + "");
        requestVideoUnlock();
    }

    private void onRechargeVideoUnlockClick(View v) {
        if (ClickGuard.isFastClick()) return;
        if (!NetworkUtils.OooOo0O0Oo0O()) {
            ToastUtils.o000oo(getString(R.string.network_err));
            return;
        }
        Analytics.logAction("drama", "action", "click_rechargepage_video_unlock", currentShortPlay.id + "", currentEpisode + "");
        requestVideoUnlock();
    }

    private void onCoinUnlockClick(View v) {
        // A tap is logged even when the balance is too low; then the recharge banner opens
        // instead.
        if (ClickGuard.isFastClick()) return;
        Analytics.logAction("drama", "action", "click_coins_unlock", currentShortPlay.id + "", currentEpisode + "");
        if (CoinManager.getCoins() < CacheUtil.getUnlockPrice()) {
            showRechargeBanner();
        } else {
            // true means a successful coin unlock also turns on auto-unlock.
            requestCoinUnlock(true);
        }
    }

    private void onRechargeCoinItemClick(View v) {
        // The tag set by bindPurchaseDetails supplies the product id.
        String productId = (String) v.getTag();
        BillingManager.rechargeSource = "drama_recommend";
        startCoinPurchase(productId);
        Analytics.logAction("drama", "action", "click_rechargepage_coin", currentShortPlay.id + "", currentEpisode + "");
    }

    private void onRechargeCoinItemTapped(View v) {
        String productId = (String) v.getTag();
        BillingManager.rechargeSource = "drama_recommend";
        startCoinPurchase(productId);
        Analytics.logAction("drama", "action", "click_rechargepage_coin", currentShortPlay.id + "", currentEpisode + "");
    }

    public final void showRewardBoxPopup(int type) {
        rewardBoxPopup = new O000oOoOo.OOO0_2.OOO0_3(FellowActivity.this).OOoO0o0ooO0Oo(false)
                .OooOo0O0Oo0O(false).OOO0(new RewardBoxSuccessPopup(FellowActivity.this, type, new RewardBoxSuccessPopup.RewardActionListener() {
            @Override
            public void onDoubleRewardClick() {
                // Only type 0 offers the double-reward button.
                if (type == 0) {
                    showDoubleAdPrompt();
                }
            }

            @Override
            public void onPopupShow() {
                if (playerFragment != null) {
                    playerFragment.pausePlay();
                    playerPausedForAd = true;
                }
                updateCoinPriceText();
            }

            @Override
            public void onDismiss() {
                // 开始播放
                if (playerFragment != null) {
                    playerFragment.startPlay();
                    playerPausedForAd = false;
                }
            }
        }));
        rewardBoxPopup.ooOOo();
    }

    public final void showVideoPanel() {
        // The panel slides from a bottom margin of -o00000_2.OOO0(400.0f) up to 0 over 500 ms.
        final int targetY = -o00000_2.OOO0(400.0f);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(targetY, 0);
        valueAnimator.addUpdateListener(FellowActivity.this::onVideoPanelSlideIn);
        valueAnimator.setDuration(500);
        valueAnimator.start();

        ConstraintLayout.OOoO0o0ooO0Oo_2 layoutParams = (ConstraintLayout.OOoO0o0ooO0Oo_2) binding.layoutVideoPanel.getLayoutParams();
        // The margin is set before the panel becomes visible, so it starts off screen until the
        // animator moves it.
        layoutParams.bottomMargin = -o00000_2.OOO0(400.0f);
        binding.layoutVideoPanel.setLayoutParams(layoutParams);
        binding.layoutVideoPanel.setVisibility(View.VISIBLE);
        panelState = STATE_VIDEO_PANEL;
    }

    private void onVideoPanelSlideIn(ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        ConstraintLayout.OOoO0o0ooO0Oo_2 layoutParams = (ConstraintLayout.OOoO0o0ooO0Oo_2) binding.layoutVideoPanel.getLayoutParams();
        layoutParams.bottomMargin = animatedValue;
        binding.layoutVideoPanel.setLayoutParams(layoutParams);
    }

    public final void hideVideoPanel() {
        final int targetY = 0;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(targetY, -o00000_2.OOO0(400.0f));
        valueAnimator.addUpdateListener(FellowActivity.this::onVideoPanelSlide);
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.layoutVideoPanel.setVisibility(View.GONE);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
        // Set immediately rather than when the animation ends, so back presses during the slide
        // see STATE_IDLE.
        panelState = STATE_IDLE;
    }

    private void onVideoPanelSlide(ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        ConstraintLayout.OOoO0o0ooO0Oo_2 layoutParams = (ConstraintLayout.OOoO0o0ooO0Oo_2) binding.layoutVideoPanel.getLayoutParams();
        layoutParams.bottomMargin = animatedValue;
        binding.layoutVideoPanel.setLayoutParams(layoutParams);
    }

    public final void showCoinPanel() {
        Analytics.logAction("drama", "action", "click_recharge_center", currentShortPlay.id + "", currentEpisode + "");
        hideRechargeBanner();
        final int targetY = -o00000_2.OOO0(474.0f);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(targetY, 0);
        valueAnimator.addUpdateListener(FellowActivity.this::onCoinPanelAnimateOpen);
        valueAnimator.setDuration(500);
        valueAnimator.start();

        ConstraintLayout.OOoO0o0ooO0Oo_2 layoutParams = (ConstraintLayout.OOoO0o0ooO0Oo_2) binding.layoutCoinPanel.getLayoutParams();
        // The start margin uses 243 while the animator starts from 474; the first animator update
        // replaces it.
        layoutParams.bottomMargin = -o00000_2.OOO0(243.0f);
        binding.layoutCoinPanel.setLayoutParams(layoutParams);
        binding.layoutCoinPanel.setVisibility(View.VISIBLE);
        panelState = STATE_COIN_PANEL;
    }

    private void onCoinPanelAnimateOpen(ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        ConstraintLayout.OOoO0o0ooO0Oo_2 layoutParams = (ConstraintLayout.OOoO0o0ooO0Oo_2) binding.layoutCoinPanel.getLayoutParams();
        layoutParams.bottomMargin = animatedValue;
        binding.layoutCoinPanel.setLayoutParams(layoutParams);
    }

    public final void hideCoinPanel() {
        final int targetY = 0;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(targetY, -o00000_2.OOO0(474.0f));
        valueAnimator.addUpdateListener(FellowActivity.this::onCoinPanelAnimate);
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.layoutCoinPanel.setVisibility(View.GONE);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
        // Like hideVideoPanel, the state changes before the slide finishes.
        panelState = STATE_IDLE;
    }

    private void onCoinPanelAnimate(ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        ConstraintLayout.OOoO0o0ooO0Oo_2 layoutParams = (ConstraintLayout.OOoO0o0ooO0Oo_2) binding.layoutCoinPanel.getLayoutParams();
        layoutParams.bottomMargin = animatedValue;
        binding.layoutCoinPanel.setLayoutParams(layoutParams);
    }

    public final void showUnlockPrompt() {
        updateCoinPriceText();
        updateAdUnlockText();
        binding.layoutUnlockPrompt.setVisibility(View.VISIBLE);
        // Existing selection aside, the prompt logs its own show event with drama id "0" when no
        // drama is loaded.
        binding.ivVideoRadio.setImageResource(R.mipmap.ic_radio_sel); // 默认选中视频
        Analytics.logSimpleAction("drama", "action", "show_pop_unlock", currentShortPlay == null ? "0" : currentShortPlay.id + "");
        // Each hide call resets panelState to STATE_IDLE, so the assignment below has to come
        // after them.
        hideRechargeBanner();
        hideVideoPanel();
        hideCoinPanel();
        // In this state back runs handleBackPress; requestEpisodeUnlock overrides it with
        // STATE_UNLOCK_PANEL.
        panelState = STATE_EXIT_PROMPT;
    }

    public final void hideUnlockPrompt() {
        binding.layoutUnlockPrompt.setVisibility(View.GONE);
        panelState = STATE_IDLE;
    }

    public final void refreshUnlockRadios(boolean initialSetup) {
        // ClickGuard can drop even the initial call from initData, leaving the radio icons as they
        // are.
        if (ClickGuard.isFastClick()) return;
        if (!initialSetup) {
            // 切换开关状态
            CacheUtil.setAutoUnlock(!CacheUtil.isAutoUnlock());
        }
        // All three radios show the one shared flag, so they always match.
        binding.ivVideoRadio.setImageResource(CacheUtil.isAutoUnlock() ? R.mipmap.ic_radio_sel : R.mipmap.ic_radio_unsel);
        binding.ivRechargeRadio.setImageResource(CacheUtil.isAutoUnlock() ? R.mipmap.ic_radio_sel : R.mipmap.ic_radio_unsel);
        binding.ivCoinPanelRadio.setImageResource(CacheUtil.isAutoUnlock() ? R.mipmap.ic_radio_sel : R.mipmap.ic_radio_unsel);
    }

    private void onUnlockedEpisodesLoaded(UnlockResponse response) {
        if (response == null || response.detail == null) return;
        // Every server-reported episode is marked unlocked in the local cache.
        for (UnlockResponse.Detail item : response.detail) {
            CacheUtil.setEpisodeUnlocked(currentShortPlay.id, item.unlock_drama_episode, true);
        }
        if (response.detail.size() == 0) {
            // With no server unlocks, the preload point is the last free episode; otherwise it is
            // the first entry the server returned.
            unlockedEpisode = CacheUtil.getFreeEpisodeCount();
        } else {
            unlockedEpisode = response.detail.get(0).unlock_drama_episode;
        }
        if (null != recommendAdapter) {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    public final void toggleFavorite(long dramaId) {
        // LocalStorage flips the state first; everything below reads the new value.
        LocalStorage.toggleFavorite(dramaId);
        if (!CoinManager.isLoggedIn()) {
            // Guests mirror the state in favoriteLog, loaded lazily, updating the existing entry
            // or appending one per drama.
            if (LocalStorage.favoriteLog.size() <= 0) {
                LocalStorage.loadFavorites();
            }
            boolean hasFound = false;
            int index = -1;
            for (int i = 0; i < LocalStorage.favoriteLog.size(); i++) {
                if (LocalStorage.favoriteLog.get(i).drama_id == currentShortPlay.id) {
                    hasFound = true;
                    index = i;
                    break;
                }
            }
            boolean isFavorite = LocalStorage.isFavorite(currentShortPlay.id);
            if (!hasFound) {
                LocalStorage.favoriteLog.add(new FavoriteDrama(currentShortPlay.id,
                        isFavorite, System.currentTimeMillis()));
            } else {
                LocalStorage.favoriteLog.get(index).is_favor = isFavorite;
                LocalStorage.favoriteLog.get(index).ts = System.currentTimeMillis();
            }
            LocalStorage.saveFavorites(new Gson().toJson(LocalStorage.favoriteLog));
        } else {
            // Signed-in users send the new state to the server instead.
            viewModel.updateFavorite(this, dramaId, LocalStorage.isFavorite(dramaId));
        }
        binding.ivFavorite.setImageResource(LocalStorage.isFavorite(currentShortPlay.id) ? R.mipmap.ic_favorite_sel : R.mipmap.ic_favorite_nor);
        String action = LocalStorage.isFavorite(dramaId) ? "favorites_done" : "favorites_close";
        Analytics.logAction("drama", "action", action, currentShortPlay.id + "", currentEpisode + "");
    }

    public final void trackShowEvent() {
        List<KeyValueParam> params = new ArrayList<>();
        params.add(new KeyValueParam("action", "show"));
        params.add(new KeyValueParam("drama_id", currentShortPlay.id));
        params.add(new KeyValueParam("drama_episode", currentEpisode));
        // notifySource comes from the "notify_from" extra; values outside 0 to 9 send the event
        // without a source.
        if (notifySource == 0) {
            params.add(new KeyValueParam("ssource", "not_fix"));
        } else if (notifySource == 1) {
            params.add(new KeyValueParam("ssource", "push"));
        } else if (notifySource == 2) {
            params.add(new KeyValueParam("ssource", "hot"));
        } else if (notifySource == 3) {
            params.add(new KeyValueParam("ssource", "more"));
        } else if (notifySource == 4) {
            params.add(new KeyValueParam("ssource", "discover_click"));
        } else if (notifySource == 5) {
            params.add(new KeyValueParam("ssource", "discover_auto"));
        } else if (notifySource == 6) {
            params.add(new KeyValueParam("ssource", "favorites"));
        } else if (notifySource == 7) {
            params.add(new KeyValueParam("ssource", "ads"));
        } else if (notifySource == 8) {
            params.add(new KeyValueParam("ssource", "history"));
        } else if (notifySource == 9) {
            params.add(new KeyValueParam("ssource", "drama_recommend"));
        }
        Analytics.logEvent("drama", params);
    }

}
