/*
 * Loads a Google Mobile Ads rewarded ad and presents it to the mediation layer through the
 * interstitial contract, PAGMInterstitialAd. loadAd checks the ad unit id, builds an Ad Manager
 * request with GAMUtils and loads asynchronously. The result is stored in mRewardedAd and reported
 * to the load callback with this wrapper. showAd installs a full-screen callback that relays
 * click, dismiss, show-failure and impression events to the inherited interstitial callback, then
 * shows the ad. Its reward listener does nothing, so earned rewards are not passed on; only the
 * interstitial-style events are.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.GAMUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class GAMInterstitialRewardAd extends PAGMInterstitialAd {

    private final PAGMInterstitialAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMInterstitialAd> mCallback;
    /**
     * The loaded rewarded ad; it is null before a successful load, after a failed load and after
     * dismissal. getReqId and showAd read it.
     */
    RewardedAd mRewardedAd;

    public GAMInterstitialRewardAd(PAGMInterstitialAdConfiguration configuration, PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        this.mConfiguration = configuration;
        this.mCallback = callback;
    }

    @Override
    public String getReqId() {
        // Without a loaded ad there is no response id, so the result is null.
        if (mRewardedAd != null) {
            return mRewardedAd.getResponseInfo().getResponseId();
        }
        return null;
    }

    public void loadAd() {
        // The slot id is read from the "adn_slot_id" server parameter key.
        String adUnitID = mConfiguration.getServerParameters().getString("adn_slot_id");

        // A null or empty id is rejected with code 101 before any request; the message reuses the
        // interstitial wording.
        if (TextUtils.isEmpty(adUnitID)) {
            mCallback.onFailure(new PAGMErrorModel(101,
                    "Failed to load interstitial ad from AdMob. Missing or invalid adUnitId."));
            return;
        }

        AdManagerAdRequest adRequest = GAMUtils.createAdRequest(mConfiguration);

        RewardedAd.load(mConfiguration.getContext(), adUnitID, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The field is cleared before the failure callback runs, so getReqId called from
                // inside that callback returns null.
                mRewardedAd = null;
                mCallback.onFailure(new PAGMErrorModel(loadAdError.getCode(), loadAdError.getMessage()));
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // The ad is stored before onSuccess so that a caller can show it or query it
                // straight from the success callback.
                mRewardedAd = rewardedAd;
                mCallback.onSuccess(GAMInterstitialRewardAd.this);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {

        // Without a loaded ad, error 102 goes to the show callback if one is set, and nothing is
        // shown.
        if (mRewardedAd == null) {
            if (pagmInterstitialAdCallback != null) {
                pagmInterstitialAdCallback.onAdShowFailed(new PAGMErrorModel(102,
                        "Interstitial ad is not available"));
            }
            return;
        }

        // The callback is attached before show so that every full-screen event reaches the
        // interstitial callback.
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                if (pagmInterstitialAdCallback != null) {
                    pagmInterstitialAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (pagmInterstitialAdCallback != null) {
                    pagmInterstitialAdCallback.onAdDismissed();
                }
                // After dismissal the ad cannot be shown again, so a fresh loadAd is required.
                mRewardedAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (pagmInterstitialAdCallback != null) {
                    // The show failure carries the SDK's code and message; mRewardedAd is left as
                    // it is.
                    pagmInterstitialAdCallback.onAdShowFailed(new PAGMErrorModel(adError.getCode(), adError.getMessage()));
                }
            }

            @Override
            public void onAdImpression() {
                // The impression is what the mediation layer receives as the ad being shown.
                if (pagmInterstitialAdCallback != null) {
                    pagmInterstitialAdCallback.onAdShowed();
                }
            }
        });

        // The SDK's rewarded show call takes a reward listener; this one has an empty body, so
        // reward events stop here.
        mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
            }
        });
    }
}
