/*
 * Wraps a rewarded interstitial from the Google Mobile Ads SDK so it can be used through the PAGM
 * reward contract, so callers handle it like any other rewarded ad. loadAd reads the ad unit ID,
 * builds a request with GAMUtils, and loads asynchronously. A loaded ad is stored in
 * mRewardedInterstitialAd before this adapter is passed to the load callback; a failed load clears
 * the field and reports the SDK's error. showAd needs a stored ad. It forwards click, impression,
 * dismissal, show-failure and reward events to pagmRewardAdCallback, and clears the ad once it is
 * dismissed.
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
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class GAMRewardedInterstitialAd extends PAGMRewardAd {

    private static final String TAG = "AdMobRewardedIAd";

    private final PAGMRewardAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMRewardAd> mCallback;

    /**
     * This field is non-null only between a successful load and dismissal, and it gates both
     * showAd and getReqId.
     */
    RewardedInterstitialAd mRewardedInterstitialAd;

    public GAMRewardedInterstitialAd(PAGMRewardAdConfiguration configuration,
                                     PAGMAdLoadCallback<PAGMRewardAd> callback) {
        this.mConfiguration = configuration;
        this.mCallback = callback;
    }

    @Override
    public String getReqId() {
        // Returns null whenever no ad is held, including after the ad is dismissed.
        if (mRewardedInterstitialAd != null) {
            return mRewardedInterstitialAd.getResponseInfo().getResponseId();
        }
        return null;
    }

    /**
     * Load GAM rewarded interstitial ad.
     */
    public void loadAd() {
        // The ad unit ID comes from the "adn_slot_id" entry of the server parameters.
        String adUnitId = mConfiguration.getServerParameters()
                .getString("adn_slot_id");
        // A null or empty ID fails immediately with code 101, and no load is started.
        if (TextUtils.isEmpty(adUnitId)) {
            mCallback.onFailure(new PAGMErrorModel(101,
                    "Failed to load rewarded ad from AdMob. Missing or invalid adUnitId."));
            return;
        }

        AdManagerAdRequest request = GAMUtils.createAdRequest(mConfiguration);

        // The load completes later in one of the callback methods below, so loadAd returns before
        // an ad is available.
        RewardedInterstitialAd.load(mConfiguration.getContext(), adUnitId, request, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing the field on failure keeps a previously loaded ad from surviving a
                // failed reload.
                mRewardedInterstitialAd = null;
                mCallback.onFailure(new PAGMErrorModel(loadAdError.getCode(),
                        loadAdError.getMessage()));
            }

            @Override
            public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                // The ad is stored before onSuccess, so a caller can show it from inside that
                // callback.
                mRewardedInterstitialAd = rewardedInterstitialAd;

                mCallback.onSuccess(GAMRewardedInterstitialAd.this);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Without a loaded ad, the attempt is reported as a show failure with code 102.
        if (mRewardedInterstitialAd == null) {
            if (pagmRewardAdCallback != null) {
                pagmRewardAdCallback.onAdShowFailed(new PAGMErrorModel(102, "Reward ad is not available"));
            }
            return;
        }

        // The content callback is attached before show, so every event of this display is
        // forwarded.
        mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                // Once dismissed, the ad is dropped, and a further showAd reports code 102 until
                // loadAd succeeds again.
                mRewardedInterstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (pagmRewardAdCallback != null) {
                    // A show failure leaves the ad stored, so a later showAd can retry it.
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
        mRewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                if (pagmRewardAdCallback != null) {
                    // Each earned reward is passed on as a PAGMRewardItem built from the SDK
                    // item's amount and type. For example, an amount of 5 with type "gems" becomes
                    // PAGMRewardItem(5, "gems").
                    pagmRewardAdCallback.onUserEarnedReward(new PAGMRewardItem(rewardItem.getAmount(), rewardItem.getType()));
                }
            }
        });
    }
}
