/*
 * Wraps a rewarded ad from the Google Mobile Ads SDK so it can be used through the PAGM reward
 * contract. loadAd reads the ad unit ID, builds a request through GAMUtils, and loads
 * asynchronously. Success stores the ad in mRewardedAd before passing this adapter to the load
 * callback; failure clears the field and reports the SDK's code and message. showAd requires a
 * stored ad. It forwards click, impression, dismissal and show-failure events, and each earned
 * reward, to pagmRewardAdCallback, and clears the ad on dismissal.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.GAMUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardItem;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class GAMRewardAd extends PAGMRewardAd {
    private static final String TAG = "GAMRewardAd";

    private final PAGMRewardAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMRewardAd> mCallback;

    /**
     * This field is non-null only between a successful load and dismissal, and that is what showAd
     * and getReqId test.
     */
    RewardedAd mRewardedAd;

    public GAMRewardAd(PAGMRewardAdConfiguration configuration,
                                               PAGMAdLoadCallback<PAGMRewardAd> callback) {
        this.mConfiguration = configuration;
        this.mCallback = callback;
    }

    @Override
    public String getReqId() {
        // Returns null whenever no ad is held, which includes the time after dismissal.
        if (mRewardedAd != null) {
            return mRewardedAd.getResponseInfo().getResponseId();
        }
        return null;
    }

    /**
     * Load GAM Reward ad.
     */
    public void loadAd() {
        // The ad unit ID is read from the "adn_slot_id" server parameter.
        String adUnitId = mConfiguration.getServerParameters()
                .getString("adn_slot_id");
        // A null or empty ID fails at once with code 101, and no request is sent.
        if (TextUtils.isEmpty(adUnitId)) {
            mCallback.onFailure(new PAGMErrorModel(101,
                    "Failed to load rewarded ad from AdMob. Missing or invalid adUnitId."));
            return;
        }

        AdManagerAdRequest request = GAMUtils.createAdRequest(mConfiguration);

        // The result arrives later through one of the methods below, so loadAd returns before the
        // ad exists.
        RewardedAd.load(mConfiguration.getContext(), adUnitId, request, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing the field keeps an earlier ad from being shown after a failed reload.
                mRewardedAd = null;
                mCallback.onFailure(new PAGMErrorModel(loadAdError.getCode(),
                        loadAdError.getMessage()));
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // The ad is stored before onSuccess, so showAd called from within that callback
                // finds it.
                mRewardedAd = rewardedAd;

                mCallback.onSuccess(GAMRewardAd.this);
            }
        });

    }

    @Override
    public void showAd(Activity activity) {
        // With no ad loaded, the show attempt fails with code 102.
        if (mRewardedAd == null) {
            if (pagmRewardAdCallback != null) {
                pagmRewardAdCallback.onAdShowFailed(new PAGMErrorModel(102, "Reward ad is not available"));
            }
            return;
        }

        // The content callback is set before show, so all events from this display are forwarded.
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                if (pagmRewardAdCallback != null) {
                    pagmRewardAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (pagmRewardAdCallback != null) {
                    pagmRewardAdCallback.onAdDismissed();
                }
                // Clearing the field makes a later showAd report code 102 until a new load
                // succeeds.
                mRewardedAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (pagmRewardAdCallback != null) {
                    // A show failure keeps the stored ad, so a retry is possible.
                    pagmRewardAdCallback.onAdShowFailed(new PAGMErrorModel(adError.getCode(), adError.getMessage()));
                }
            }

            @Override
            public void onAdImpression() {
                // The SDK's impression event is reported as the ad having been shown.
                if (pagmRewardAdCallback != null) {
                    pagmRewardAdCallback.onAdShowed();
                }
            }
        });
        mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                if (pagmRewardAdCallback != null) {
                    // The SDK reward's amount and type are copied into a PAGMRewardItem. For
                    // example, an amount of 10 with type "coins" arrives as PAGMRewardItem(10,
                    // "coins").
                    pagmRewardAdCallback.onUserEarnedReward(new PAGMRewardItem(rewardItem.getAmount(), rewardItem.getType()));
                }
            }
        });
    }
}
