/*
 * Delayed task posted by UnlockVideoCallback.onReward. It matches RewardRetryRunnable except that
 * it gets the model through getUnlockHelper before passing the activity and the load's rewardType
 * to handleReward.
 */
package com.albemex.drama.activity;

import model.UnlockModel;

public class UnlockRetryRunnable implements Runnable {

    private final UnlockVideoCallback unlockCallback;

    public UnlockRetryRunnable(UnlockVideoCallback callback) {
        this.unlockCallback = callback;
    }

    @Override
    public void run() {
        // The cast requires getUnlockHelper to return an UnlockModel.
        final UnlockModel unlockHelper = (UnlockModel) FellowActivity.getUnlockHelper(unlockCallback.adLoadCallback.activity);
        unlockHelper.handleReward(unlockCallback.adLoadCallback.activity, unlockCallback.adLoadCallback.rewardType);
    }
}
