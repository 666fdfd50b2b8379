/*
 * Receives the result of an ad load started for one episode. If the activity is still alive and
 * the pendant popup is not busy, it ends that popup's loading state and logs the close, then
 * either shows the loaded ad or reports the failure. The activity, rewardType and episodeId kept
 * here are read later by VideoPlayCallback, UnlockVideoCallback and their delayed runnables. One
 * instance therefore links a load to the playback and reward handling that follow it.
 */
package com.albemex.drama.activity;

import analytics.Analytics;

import ad.RewardAd;
import ad.UnlockAd;

import com.albemex.drama.application.VApplication;
import com.albemex.drama.bean.KeyValueParam;

import java.util.ArrayList;
import java.util.List;

import admanager.AdManager;
import admanager.AdResultListener;

/**
 * 加载广告回调
 */
public class AdLoadCallback implements AdResultListener {

    /**
     * Public so the show callbacks and the delayed runnables can reach the activity through this
     * object.
     */
    public final FellowActivity activity;

    /**
     * Here it is only compared with 0: 0 logs the "reward_prompt" event and any other value logs
     * "ad_loading_double_close". It is also passed on to the reward box and to reward handling.
     */
    public final int rewardType;

    public final long episodeId;

    public AdLoadCallback(FellowActivity activity, int rewardType, long episodeId) {
        this.activity = activity;
        this.rewardType = rewardType;
        this.episodeId = episodeId;
    }

    @Override
    public void onResult(int type, int adType,String scene, String error) {
        new StringBuilder().append("onResult: ").append(type).append(",").append(adType).append(",").append(scene)
                .append(",").append(error);
        if (activity.isFinishing() || activity.isDestroyed()) {
            //避免销毁或已经退出当前activity
            return;
        }

        // While the popup reports busy, the result is dropped: no loading dismissal, no ad shown
        // and no failure message.
        if (FellowActivity.getPendantPopup(activity) != null && FellowActivity.getPendantPopup(activity).isBusy()) {
            return;
        }

        // The loading close is logged only when a popup exists. With no popup, the code goes
        // straight to show or failure.
        if (FellowActivity.getPendantPopup(activity) != null) {
            FellowActivity.getPendantPopup(activity).dismissLoading();  // 关闭广告loading
            if (rewardType == 0) {
                List<KeyValueParam> params = new ArrayList<>();
                params.add(new KeyValueParam("function_action", "ad_loading_close"));
                Analytics.logParams("reward_prompt", params);
            } else {
                List<KeyValueParam> params = new ArrayList<>();
                params.add(new KeyValueParam("function_action", "ad_loading_close"));
                Analytics.logParams("ad_loading_double_close", params);
            }
        }

        if (type == 1) {  // 加载成功
            if (FellowActivity.getPlayerFragment(activity) != null && type == 0) {
                FellowActivity.setPlayerPausedForAd(activity, true);
                FellowActivity.getPlayerFragment(activity).pausePlay();
            }

            // adType picks the pool to ask: 101 the reward ads, 102 the unlock ads. Any other
            // adType with type 1 does nothing beyond the loading dismissal above.
            if (adType == 101) { // 激励视频
                if (AdManager.hasRewardAd(scene)) {
                    // Even when an ad is cached, nothing is shown while VApplication.adsEnabled is
                    // false, and no failure is reported either.
                    if (VApplication.adsEnabled) {
                        final RewardAd recordLoader = AdManager.getRewardAd(scene);
                        // Passing this object into the show callback lets the later ad events find
                        // the same activity, rewardType and episode.
                        recordLoader.show(activity, FellowActivity.getAdPositionTag(activity), episodeId, new VideoPlayCallback(this));
                    }
                }
            } else if (adType == 102) {  // 解锁激励视频
                if (AdManager.hasUnlockAd(scene)) {
                    if (VApplication.adsEnabled) {
                        final UnlockAd unlockLoader = AdManager.getUnlockAd(scene);
                        unlockLoader.show(activity, FellowActivity.getAdTypeTag(activity), episodeId, new UnlockVideoCallback(this));
                    }
                }
            }
        } else {    // 加载失败
            // Every type other than 1 lands here; for example, type 0 with any adType shows the
            // loading failure.
            activity.showLoadingFailure();
        }
    }
}
