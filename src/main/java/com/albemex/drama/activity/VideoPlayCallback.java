/*
 * Reacts to the reward ad's display events in the same pattern as UnlockVideoCallback. On show it
 * pauses playback. On reward it sets the activity's pending-reward flag and posts
 * RewardRetryRunnable 20 ms later. On close it restarts playback and shows the reward box at once
 * if the flag is set. A close without a pending reward shows nothing.
 */
package com.albemex.drama.activity;

import ad.AdShowCallback;

/**
 * 播放广告回调
 */
public class VideoPlayCallback extends AdShowCallback {

    public final AdLoadCallback adLoadCallback;

    public VideoPlayCallback(AdLoadCallback callback) {
        this.adLoadCallback = callback;
    }

    @Override
    public void onAdShow() {
        super.onAdShow();
        if (FellowActivity.getPlayerFragment(adLoadCallback.activity) != null) {
            // Here the flag is set before pausing; UnlockVideoCallback pauses first. Either order
            // leaves both done before the ad plays on.
            FellowActivity.setPlayerPausedForAd(adLoadCallback.activity, true);
            FellowActivity.getPlayerFragment(adLoadCallback.activity).pausePlay();
        }
    }

    @Override
    public void onReward() {
        super.onReward();
        // onAdClose reads this flag, so a reward granted before the close leads to the reward box
        // as well as the posted handling.
        FellowActivity.setVideoRewardPending(adLoadCallback.activity, true);
        if (FellowActivity.isVideoRewardPending(adLoadCallback.activity)) {
            FellowActivity.getDelayHandler(adLoadCallback.activity).postDelayed(new RewardRetryRunnable(this), 20);
        }
    }

    @Override
    public void onAdClose() {
        super.onAdClose();
        // Playback resumes whether or not a reward was earned; only the reward box depends on the
        // flag.
        if (FellowActivity.getPlayerFragment(adLoadCallback.activity) != null) {
            FellowActivity.getPlayerFragment(adLoadCallback.activity).startPlay();
            FellowActivity.setPlayerPausedForAd(adLoadCallback.activity, false);
        }
        if (FellowActivity.isVideoRewardPending(adLoadCallback.activity)) {
            FellowActivity.invokeShowRewardBox(adLoadCallback.activity, adLoadCallback.rewardType);
        }
    }
}
