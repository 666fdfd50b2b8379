/*
 * Reacts to the unlock ad's display events. On show it pauses the player and flags it paused for
 * the ad. On reward it records a pending reward and posts the reward handling 20 ms later. On
 * close it restarts playback, then either shows the reward box after 20 ms if a reward is pending
 * or reports an unlock failure. All of this state lives on the activity held by the
 * AdLoadCallback.
 */
package com.albemex.drama.activity;

import analytics.Analytics;

import ad.AdShowCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.albemex.drama.R;

/**
 * 播放激励广告回调
 */
public class UnlockVideoCallback extends AdShowCallback {
    public final AdLoadCallback adLoadCallback;

    public UnlockVideoCallback(AdLoadCallback callback) {
        this.adLoadCallback = callback;
    }

    @Override
    public void onAdClose() {
        super.onAdClose();
        // Playback restarts and the pause flag clears before the reward check, so the player
        // resumes whether or not the unlock succeeded.
        if (FellowActivity.getPlayerFragment(adLoadCallback.activity) != null) {
            FellowActivity.getPlayerFragment(adLoadCallback.activity).startPlay();
            FellowActivity.setPlayerPausedForAd(adLoadCallback.activity, false);
        }
        // Unlike VideoPlayCallback, the reward box is not shown here directly. It is posted to the
        // activity's delay handler and runs after this callback returns.
        if (FellowActivity.isVideoRewardPending(adLoadCallback.activity)) {
            //延迟20ms执行
            FellowActivity.getDelayHandler(adLoadCallback.activity).postDelayed(new ResumePlayRunnable(this), 20);
        } else {
            // The unlock_fail string goes to ToastUtils.o000oo, and a failure event is logged with
            // empty ids.
            ToastUtils.o000oo(adLoadCallback.activity.getString(R.string.unlock_fail));
            Analytics.logEvent("drama", "status", "reward_box_unlock_video_failed", "", "");
        }
    }

    @Override
    public void onAdShow() {
        super.onAdShow();
        // The pause flag is set only when a player fragment exists; without one, this callback
        // changes nothing.
        if (FellowActivity.getPlayerFragment(adLoadCallback.activity) != null) {
            FellowActivity.getPlayerFragment(adLoadCallback.activity).pausePlay();
            FellowActivity.setPlayerPausedForAd(adLoadCallback.activity, true);
        }
    }

    @Override
    public void onReward() {
        super.onReward();
        // As in VideoPlayCallback, the reward is handled only once the ad grants it, so an ad
        // closed or skipped before then takes the failure branch in onAdClose.
        FellowActivity.setVideoRewardPending(adLoadCallback.activity, true);
        if (FellowActivity.isVideoRewardPending(adLoadCallback.activity)) {
            FellowActivity.getDelayHandler(adLoadCallback.activity).postDelayed(new UnlockRetryRunnable(this), 20);
        }

    }
}
