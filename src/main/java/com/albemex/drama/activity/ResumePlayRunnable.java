/*
 * Delayed task posted by UnlockVideoCallback.onAdClose. It asks the activity to show the reward
 * box with the rewardType of the load that started the ad.
 */
package com.albemex.drama.activity;

public class ResumePlayRunnable implements Runnable {

    private final UnlockVideoCallback unlockCallback;

    public ResumePlayRunnable(UnlockVideoCallback callback) {
        this.unlockCallback = callback;
    }

    @Override
    public void run() {
        FellowActivity.invokeShowRewardBox(unlockCallback.adLoadCallback.activity, unlockCallback.adLoadCallback.rewardType);
    }
}
