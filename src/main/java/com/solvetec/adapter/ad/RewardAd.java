/*
 * Adapts an AnyThink rewarded video ad to the Pangle mediation reward-ad contract. loadAd hands
 * this object, the configuration and the load callback to a LoadRewardAdTask on the mediation
 * thread pool. The AnyThink listener methods then turn load results into mCallback calls and
 * playback events into calls on the inherited pagmRewardAdCallback. The top ad's info is cached in
 * mAdInfo, which getMediaExtraInfo exposes. mRewardVideoAd is not assigned here, and showAd and
 * onRewardedVideoAdLoaded use it without a null check.
 */
package com.solvetec.adapter.ad;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardItem;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.solvetec.adapter.MyAdapterUtils;

import java.util.HashMap;
import java.util.Map;

import loader.LoadRewardAdTask;

/**
 * <p>
 * 描述：自定义 RewardAd 类
 * </p >
 */

public class RewardAd extends PAGMRewardAd implements ATRewardVideoListener {

    private final PAGMRewardAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMRewardAd> mCallback;
    /**
     * Latest top ad info, set on load and again at play start; null until one of those arrives.
     */
    private ATAdInfo mAdInfo;

    /**
     * Public so code outside this class can assign it, since nothing here creates it.
     */
    public ATRewardVideoAd mRewardVideoAd;

    public RewardAd(PAGMRewardAdConfiguration configuration,
                    PAGMAdLoadCallback<PAGMRewardAd> callback) {
        mConfiguration = configuration;
        mCallback = callback;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // An empty map is returned while no ad info has been cached.
        Map<String, Object> extra = new HashMap<>();
        if (mAdInfo != null) {
            extra.put("at_top_ad_info", mAdInfo);
        }
        return extra;
    }

    @Override
    public PAGMBaseAd.AdIsReadyStatus isReadyStatus() {
        // With no AnyThink ad object yet, readiness falls back to the base class answer.
        if (mRewardVideoAd != null) {
            return mRewardVideoAd.isAdReady() ? PAGMBaseAd.AdIsReadyStatus.AD_IS_READY : PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        return super.isReadyStatus();
    }

    /**
     * Returns at once, and the outcome arrives later through mCallback.
     */
    public void loadAd() {
        // Loading runs on the mediation SDK's worker thread
        PAGMUtils.getThreadExecutor().submit(new LoadRewardAdTask(this, mConfiguration, mCallback));
    }

    @Override
    public void showAd(Activity activity) {
        // When the ad is not ready nothing is shown and no callback fires.
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(activity);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        ATAdStatusInfo statusInfo = mRewardVideoAd.checkAdStatus();
        // Pricing and network details are set only when a top ad exists, but success is reported
        // either way.
        if (statusInfo != null && statusInfo.getATTopAdInfo() != null) {
            ATAdInfo atAdInfo = statusInfo.getATTopAdInfo();
            mAdInfo = atAdInfo;
            // The eCPM is scaled by 100, so an eCPM of 1.5 is reported as 150.
            setCpm(atAdInfo.getEcpm() * 100);
            setSubAdnName(String.valueOf(atAdInfo.getNetworkFirmId()));
            setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(atAdInfo));
        }
        mCallback.onSuccess(this);
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        // Every load failure uses code -1, with the AnyThink error text as the message.
        mCallback.onFailure(new PAGMErrorModel(-1, adError.toString()));
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        if (atAdInfo != null) {
            // Overwrites the load-time info with the ad that actually played, which may differ.
            mAdInfo = atAdInfo;
            setCpm(atAdInfo.getEcpm() * 100);
            setSubAdnName(String.valueOf(atAdInfo.getNetworkFirmId()));
            setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(atAdInfo));
        }
        // The show callback may be unset, so every playback event checks it first.
        if (pagmRewardAdCallback != null) {
            pagmRewardAdCallback.onAdShowed();
        }
    }

    /**
     * Playback end is not forwarded.
     */
    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        if (pagmRewardAdCallback != null) {
            pagmRewardAdCallback.onAdShowFailed(new PAGMErrorModel(-1, adError.toString()));

        }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        if (pagmRewardAdCallback != null) {
            pagmRewardAdCallback.onAdDismissed();

        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        if (pagmRewardAdCallback != null) {
            pagmRewardAdCallback.onAdClicked();
        }
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        // No reward is sent without ad info, because the amount and name come from its scenario
        // settings.
        if (pagmRewardAdCallback != null && atAdInfo != null) {
            PAGMRewardItem rewardItem = new PAGMRewardItem(atAdInfo.getScenarioRewardNumber(), atAdInfo.getScenarioRewardName());
            pagmRewardAdCallback.onUserEarnedReward(rewardItem);
        }
    }
}
