/*
 * Delayed task posted by VideoPlayCallback.onReward. It gets the activity's UnlockModel and has it
 * handle the reward for the load's rewardType.
 */
package com.albemex.drama.activity;

import model.UnlockModel;

public class RewardRetryRunnable implements Runnable {

    private final VideoPlayCallback playCallback;

    public RewardRetryRunnable(VideoPlayCallback callback) {
        this.playCallback = callback;
    }

    @Override
    public void run() {
        // The cast requires getUnlockModel to return an UnlockModel; any other type throws
        // ClassCastException.
        final UnlockModel unlockModel = (UnlockModel) FellowActivity.getUnlockModel(playCallback.adLoadCallback.activity);
        unlockModel.handleReward(playCallback.adLoadCallback.activity, playCallback.adLoadCallback.rewardType);
    }

}
