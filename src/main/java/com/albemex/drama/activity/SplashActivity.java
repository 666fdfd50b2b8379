/*
 * Shows a splash screen that, one second after creation, loads and shows an opening ad while a
 * main-looper handler moves a progress bar forward in 10 ms steps. The screen moves on when the ad
 * closes or fails, or when the 15 s progress budget runs out. handleNotifyIntent runs in onCreate
 * and onNewIntent, so adPosition already matches how the app was opened when the ad request reads
 * it. navigateToMain opens the language screen or MainActivity and forwards the notification
 * extras from the launch intent. Alongside this, it observes hot-drama and detail LiveData, caches
 * their ids and details, and warms the image cache with feed covers.
 */
package com.albemex.drama.activity;

import tracking.AdFormat;
import tracking.Analytics;

import viewmodel.SplashViewModel;

import databinding.SplashBinding;

import admanager.AdLoader;
import admanager.AdManager;

import adbase.AdLoadCallback;
import adbase.AdShowCallback;

import cache.DetailCache;

import immersive.ImmersiveHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.o00000_2;
import com.blankj.utilcode.util.o000oo_2;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.shortplay.api.PSSDK;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.albemex.drama.R;
import com.albemex.drama.activity.base.MvvmBaseLiveDataActivity;
import com.albemex.drama.application.VApplication;
import com.albemex.drama.bean.DramaDetailResponse;
import com.albemex.drama.bean.HotDramaResponse;
import com.albemex.drama.bean.KeyValueParam;
import com.albemex.drama.utils.AdConfig;
import com.albemex.drama.utils.CacheUtil;
import com.albemex.drama.utils.InitHelper;
import com.albemex.drama.utils.LanguageSettings;
import com.albemex.drama.utils.NotificationHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import user.UserCache;

import listener.OnFavoriteItemListener;

public class SplashActivity extends MvvmBaseLiveDataActivity<SplashBinding, SplashViewModel> {
  public SplashHandler handler = null;

  // 总进度 duration
  public final long totalDuration = 15 * 1000;
  // 当前进度
  public long progress = 0; // 当前已经执行progress
  /**
   * Pixel length of the bar track, set in initData before the first tick; the thumb's left margin
   * is scaled from it.
   */
  public int progressWidth = 0;
  /**
   * Set when showing the ad fails; the next tick then snaps the bar to 100% and stops scheduling
   * further ticks.
   */
  public boolean finishProgress = false;
  public Context context;
  // ad config
  public String adSlotId = "YOUR_SPLASH_PLACEMENT_ID";
  /**
   * Defaults to "ad_open" and is replaced by handleNotifyIntent according to notify_from; it is
   * passed with every load, show and failure event.
   */
  public String adPosition = "ad_open";

  /**
   * Last left margin applied to the thumb, so layout params are only reset when the pixel position
   * actually changes.
   */
  public int tempLeft = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    getWindow().setStatusBarColor(Color.TRANSPARENT);
    super.onCreate(savedInstanceState);
    context = this;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      com.anythink.expressad.activity.OOoO0o0ooO0Oo_2.OOO0(lp, 1);
      getWindow().setAttributes(lp);
    }
    // Lays out content behind the status bar
    int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
    // ORs the flags into the current value so flags that are already set are kept.
    getWindow()
        .getDecorView()
        .setSystemUiVisibility(
            systemUiVisibility
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    new ImmersiveHelper().apply(this);
    InitHelper.init();
    // Must run before the delayed loadSplashAd, because that call reads adPosition.
    handleNotifyIntent();
    // A Handler built without a looper binds to the calling thread's looper, here the main thread,
    // so loadSplashAd runs on the UI thread after 1000 ms.
    new Handler().postDelayed(this::loadSplashAd, 1000);
  }

  /**
   * Picks the slot by region and loads it. The ad is shown only if the activity is still alive,
   * the app is in the foreground and the slot reports ready. If any check fails nothing happens,
   * and the progress bar's 15 s limit still navigates. startTime is handed to the shower along
   * with the position.
   */
  public final void loadSplashAd() {
    final long startTime = System.currentTimeMillis();
    // Only the region code AdManager.PROVIDER_PANGLE switches to AdManager.PANGLE_SLOT_ID; every
    // other code, including null, uses the default slot.
    if (Objects.equals(LanguageSettings.getRegionCode(), AdManager.PROVIDER_PANGLE)) {
      adSlotId = AdManager.PANGLE_SLOT_ID;
    } else {
      adSlotId = "YOUR_SPLASH_PLACEMENT_ID";
    }

    new AdLoader()
        .load(
            this,
            adSlotId,
            adPosition,
            new AdLoadCallback() {
              @Override
              public void onLoaded() {
                if (isFinishing() || isDestroyed()) return;
                if (!VApplication.isForeground) return;
                if (!AdManager.isReady(adSlotId)) return;
                AdManager.getShower(adSlotId)
                    .show(
                        SplashActivity.this,
                        adPosition,
                        startTime,
                        binding.adContainer,
                        new AdShowCallback() {
                          @Override
                          public void onAdClosed() {
                            super.onAdClosed();
                            // While language selection is still pending, a "load_ad_open" report
                            // is sent on the same slot. The preload flag gates it when there are
                            // no pending items, and the resume flag gates it otherwise.
                            // navigateToMain follows in every case.
                            if (LanguageSettings.needsLanguageSelection()) {

                              if (LanguageSettings.getPendingItems().isEmpty()) {
                                if (AdConfig.isPreloadEnabled()) {
                                  new AdLoader()
                                      .report(SplashActivity.this, adSlotId, "load_ad_open");
                                }
                              } else {
                                if (AdConfig.isResumeAdEnabled()) {
                                  new AdLoader()
                                      .report(SplashActivity.this, adSlotId, "load_ad_open");
                                }
                              }
                            }

                            navigateToMain();
                          }

                          @Override
                          public void onAdFailed() {
                            super.onAdFailed();
                            // Stops the progress loop and leaves at once instead of waiting for
                            // the timeout.
                            finishProgress = true;
                            navigateToMain();
                          }
                        });
              }

              @Override
              public void onFailed(String errorCode) {
                new StringBuilder().append("AdLoaderResultFailed: ").append(errorCode);
                // Only error 41007 starts the fallback request and logs a failure event with
                // position, format and error. Any other code is dropped here, so the progress
                // timeout is what moves the screen on.
                if (Objects.equals(errorCode, "41007")) {
                  loadAdWithDeadline(startTime);
                  List<KeyValueParam> p = new ArrayList<>();
                  p.add(new KeyValueParam("ad_position", adPosition));
                  p.add(new KeyValueParam("ad_format", AdFormat.SPLASH));
                  p.add(new KeyValueParam("ad_error", "41007"));
                  Analytics.trackEventList("ad_request_failed_pangle", p);
                }
              }
            });
  }

  /**
   * Fallback request through UserCache with the default slot and a backup slot id. It is shown
   * under the same alive, foreground and ready checks, but closing navigates without sending a
   * report.
   */
  public final void loadAdWithDeadline(long startTime) {
    new UserCache()
        .requestAd(
            this,
            "YOUR_SPLASH_PLACEMENT_ID",
            adPosition,
            new AdLoadCallback() {
              @Override
              public void onLoaded() {
                if (isFinishing() || isDestroyed()) return;
                if (!AdManager.isReady("YOUR_SPLASH_PLACEMENT_ID")) return;
                if (!VApplication.isForeground) return;
                AdManager.getShower("YOUR_SPLASH_PLACEMENT_ID")
                    .show(
                        SplashActivity.this,
                        adPosition,
                        startTime,
                        binding.adContainer,
                        new AdShowCallback() {
                          @Override
                          public void onAdClosed() {
                            super.onAdClosed();
                            navigateToMain();
                          }

                          @Override
                          public void onAdFailed() {
                            super.onAdFailed();
                            finishProgress = true;
                            navigateToMain();
                          }
                        });
              }

              // Failures are ignored; the progress bar timeout still navigates.
              @Override
              public void onFailed(String errorCode) {}
            },
            "YOUR_BACKUP_PLACEMENT_ID");
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_splash;
  }

  @Override
  public void initData() {
    progressWidth = o000oo_2.OOoO0o0ooO0Oo() - o00000_2.OOO0(38.0F) * 2;

    Analytics.trackEvent("splash", "action", "show");
    // Reuses an existing handler; the first tick comes 100 ms after initData.
    if (handler == null) {
      handler = new SplashHandler(this);
    }
    handler.sendEmptyMessageDelayed(10001, 100);
    observeDramaData();
    prefetchFeedCovers();
  }

  /**
   * Static, and holding the activity only through a WeakReference, so queued ticks never keep a
   * destroyed activity alive. Only message 10001 is acted on, and only while the activity still
   * exists and is not finishing.
   */
  public static class SplashHandler extends Handler {
    public final WeakReference activityRef;

    public SplashHandler(SplashActivity activity) {
      super(Looper.getMainLooper());
      activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      SplashActivity activity = (SplashActivity) activityRef.get();
      if (activity == null || activity.isFinishing()) {
        return;
      }
      if (msg.what == 10001) {
        activity.updateProgressBar();
      }
    }
  }

  /**
   * Each tick adds 10 to progress and draws percent = progress*100/totalDuration. For example,
   * progress 7500 gives 50, and the thumb's left margin is then half of progressWidth minus
   * o00000_2.OOO0(13.0F). Once finishProgress is set, the bar is drawn full with the thumb at the
   * track end, and no further tick is posted.
   */
  public final void updateProgressBar() {
    if (finishProgress) {
      binding.progressBar.setProgress(100);
      ConstraintLayout.LayoutParams lp =
          (ConstraintLayout.LayoutParams) binding.progressThumb.getLayoutParams();
      lp.leftMargin = progressWidth - o00000_2.OOO0(13.0F);
      lp.o00000 = binding.progressBar.getId();
      binding.progressThumb.setLayoutParams(lp);
      tempLeft = lp.leftMargin;
    } else {
      progress = progress + 10;
      // Strictly greater, so progress 15000 still draws 100% and the next tick, at 15010,
      // navigates.
      if (progress > totalDuration) {
        navigateToMain();
        return;
      }
      // Long arithmetic with floor division: progress 10 gives 0, and 150 gives 1, so the percent
      // changes only every 15 ticks.
      int percent = (int) (progress * 100 / totalDuration);
      binding.progressBar.setProgress(percent);
      int left = (progressWidth * percent / 100) - o00000_2.OOO0(13.0F);
      // The left margin only changes when the percent does, so most ticks skip the layout pass.
      if (left != tempLeft) {
        ConstraintLayout.LayoutParams lp =
            (ConstraintLayout.LayoutParams) binding.progressThumb.getLayoutParams();
        lp.leftMargin = left;
        tempLeft = left;
        lp.o00000 = binding.progressBar.getId();
        binding.progressThumb.setLayoutParams(lp);
      }
      // Posts the next tick; the loop ends only through navigation or finishProgress.
      handler.sendEmptyMessageDelayed(10001, 10);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (handler != null) {
      // Drops queued ticks so none reach updateProgressBar after destruction.
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onBackPressed() {
    // Back is ignored while LanguageSettings has pending items.
    if (LanguageSettings.getPendingItems().isEmpty()) {
      super.onBackPressed();
    }
  }

  /**
   * When notify_from is missing it is -1 and adPosition is left unchanged. 100 selects
   * "hot_ad_open". 0 and 1 select "notify_ad_open", cancel the notification and log a click event
   * with the drama id: "noti_fix" for 0 and "push" for 1.
   */
  public final void handleNotifyIntent() {
    if (getIntent() != null) {
      int notifyFrom = getIntent().getIntExtra("notify_from", -1);
      if (notifyFrom == 100) {
        adPosition = "hot_ad_open";
      }
      if (notifyFrom == 1 || notifyFrom == 0) {
        adPosition = "notify_ad_open";
        long shortId = getIntent().getLongExtra("SHORT_PLAY_ID", -1);
        // The long id is narrowed to int for the notification id; a missing id gives -1.
        NotificationHelper.cancelMessageNotification((int) shortId);
        if (notifyFrom == 0) {
          Analytics.trackEvent("noti_fix", "click", String.format("%d", shortId));
        }
        if (notifyFrom == 1) {
          Analytics.trackEvent("push", "click", String.format("%d", shortId));
        }
      }
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // 1. 更新当前 Activity 的 Intent
    setIntent(intent);
    // 2. 处理新的 Intent
    handleNotifyIntent();
  }

  /**
   * When the app is in the background, or the launch came with notify_from 100, the activity just
   * finishes without starting another screen. Otherwise the drama id and notify_from go to the
   * language screen when a language must still be chosen, else to MainActivity.
   */
  public final void navigateToMain() {
    if (!VApplication.isForeground) {
      finish();
      return;
    }
    Intent intent = getIntent();
    int notifyFrom = -1;
    long dramaId = -1;
    if (intent != null) {
      dramaId = getIntent().getLongExtra("SHORT_PLAY_ID", -1);
      notifyFrom = getIntent().getIntExtra("notify_from", -1);
      if (notifyFrom == 100) {
        finish();
        return;
      }
    }
    Intent next;
    // need selected language
    if (LanguageSettings.needsLanguageSelection()) {
      next = new Intent(this, Language2Activity.class);
      next.putExtra("need_back", false);
      next.putExtra("SHORT_PLAY_ID", dramaId);
      next.putExtra("notify_from", notifyFrom);
    } else {
      next = new Intent(this, MainActivity.class);
      next.putExtra("SHORT_PLAY_ID", dramaId);
      next.putExtra("notify_from", notifyFrom);
    }
    startActivity(next);
    finish();
  }

  /**
   * Requests page 1 of up to 100 feed items with no category or id filter, and preloads each
   * non-null cover through Glide into the image cache; a failure is ignored.
   */
  public final void prefetchFeedCovers() {
    PSSDK.requestFeedListByCategoryIds(
        null,
        null,
        1,
        100,
        new PSSDK.FeedListResultListener() {
          @Override
          public void onSuccess(PSSDK.FeedListLoadResult feedListLoadResult) {
            if (isDestroyed()) return;
            List<ShortPlay> shortPlayList = feedListLoadResult.dataList;
            for (ShortPlay shortPlay : shortPlayList) {
              if (shortPlay != null) {
                Glide.with(context)
                    .Oo0oo()
                    .O0ooOO0OOo00O(shortPlay.coverImage)
                    .o00ooO(OnFavoriteItemListener.PLACEHOLDER)
                    .O00O0o0o0o();
              }
            }
          }

          @Override
          public void onFail(PSSDK.ErrorInfo errorInfo) {}
        });
  }

  /**
   * The hot-drama list is always observed. The detail LiveData is observed only when DetailCache
   * holds no details yet.
   */
  public final void observeDramaData() {
    viewModel
        .getHotDramaLiveData(this)
        .observe(
            this,
            response -> {
              HotDramaResponse hotResponse = (HotDramaResponse) response;
              onDramaListLoaded(hotResponse);
            });

    if (DetailCache.current.detail.size() == 0) {
      viewModel
          .getDramaDetailLiveData(this)
          .observe(
              this,
              response -> {
                DramaDetailResponse dramaResponse = (DramaDetailResponse) response;
                cacheDramaDetail(dramaResponse);
              });
    }
  }

  private void onDramaListLoaded(HotDramaResponse response) {
    if (response == null || response.detail == null) return;
    List<Long> dramaIds = new ArrayList<>();
    for (HotDramaResponse.HotDramaDetail item : response.detail) {
      // Each drama_uuid must be a decimal number; otherwise Long.parseLong throws
      // NumberFormatException.
      dramaIds.add(Long.parseLong(item.drama_uuid));
    }
    CacheUtil.cacheDramaIds(dramaIds);
    loadFeedCovers(dramaIds);
  }

  /**
   * Same cover preloading as prefetchFeedCovers, but limited to the given drama ids and at most 20
   * items.
   */
  public final void loadFeedCovers(List<Long> dramaIds) {
    PSSDK.requestFeedListByCategoryIds(
        null,
        dramaIds,
        1,
        20,
        new PSSDK.FeedListResultListener() {
          @Override
          public void onSuccess(PSSDK.FeedListLoadResult feedListLoadResult) {
            List<ShortPlay> shortPlayList = feedListLoadResult.dataList;
            for (ShortPlay shortPlay : shortPlayList) {
              if (shortPlay != null) {
                Glide.with(context)
                    .Oo0oo()
                    .O0ooOO0OOo00O(shortPlay.coverImage)
                    .o00ooO(OnFavoriteItemListener.PLACEHOLDER)
                    .O00O0o0o0o();
              }
            }
          }

          @Override
          public void onFail(PSSDK.ErrorInfo errorInfo) {}
        });
  }

  /**
   * Replaces the cached details with the response rather than merging them. A null or empty
   * response leaves the cache as it is and skips the save and the notice trigger.
   */
  public static void cacheDramaDetail(DramaDetailResponse response) {
    if (response == null || response.detail == null || response.detail.size() == 0) return;
    DetailCache current = DetailCache.current;
    current.detail.clear();
    current.detail.addAll(response.detail);
    DetailCache.save();
    NotificationHelper.triggerNoticeFix();
  }
}
