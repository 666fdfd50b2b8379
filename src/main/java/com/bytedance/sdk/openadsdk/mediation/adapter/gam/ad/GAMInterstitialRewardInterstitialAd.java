/*
 * Wraps a rewarded interstitial from the Google Mobile Ads SDK so it can be used through the PAGM
 * interstitial contract. loadAd reads the ad unit ID, builds a request through GAMUtils, and
 * starts an asynchronous load. A successful load stores the ad in mRewardedInterstitialAd and then
 * passes this adapter to the load callback. A failed load clears the field and reports the SDK's
 * code and message. showAd works only after a successful load: it forwards the full-screen events
 * to pagmInterstitialAdCallback and then shows the ad.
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
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class GAMInterstitialRewardInterstitialAd extends PAGMInterstitialAd {
    private static final String TAG = "GAMInterstitialAd";

    private final PAGMInterstitialAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMInterstitialAd> mCallback;
    /**
     * Holds the loaded ad and is non-null only between a successful load and dismissal; showAd and
     * getReqId both test it for null.
     */
    RewardedInterstitialAd mRewardedInterstitialAd;

    public GAMInterstitialRewardInterstitialAd(PAGMInterstitialAdConfiguration configuration,
                                               PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        this.mConfiguration = configuration;
        this.mCallback = callback;
    }

    @Override
    public String getReqId() {
        // Returns null whenever no ad is held, which includes the time before loading, after a
        // load failure and after dismissal.
        if (mRewardedInterstitialAd != null) {
            return mRewardedInterstitialAd.getResponseInfo().getResponseId();
        }
        return null;
    }

    /**
     * Load GAM interstitial ad.
     */
    public void loadAd() {
        // The ad unit ID comes from the "adn_slot_id" entry of the server parameters.
        String adUnitId = mConfiguration.getServerParameters()
                .getString("adn_slot_id");
        // TextUtils.isEmpty treats both null and "" as missing, so either fails at once with code
        // 101 and sends no request.
        if (TextUtils.isEmpty(adUnitId)) {
            mCallback.onFailure(new PAGMErrorModel(101,
                    "Failed to load interstitial ad from AdMob. Missing or invalid adUnitId."));
            return;
        }

        AdManagerAdRequest request = GAMUtils.createAdRequest(mConfiguration);

        // The load finishes later in one of the callback methods below, so loadAd returns before
        // any ad is available.
        RewardedInterstitialAd.load(mConfiguration.getContext(), adUnitId, request, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing the field means a failed reload leaves no earlier ad that showAd could
                // still display.
                mRewardedInterstitialAd = null;
                mCallback.onFailure(new PAGMErrorModel(loadAdError.getCode(),
                        loadAdError.getMessage()));
            }

            @Override
            public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                // The ad is stored before onSuccess, so a caller that calls showAd from inside
                // onSuccess finds it.
                mRewardedInterstitialAd = rewardedInterstitialAd;
                mCallback.onSuccess(GAMInterstitialRewardInterstitialAd.this);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Without a loaded ad, the show attempt is reported as failed with code 102 and nothing is
        // displayed.
        if (mRewardedInterstitialAd == null) {
            if (pagmInterstitialAdCallback != null) {
                pagmInterstitialAdCallback.onAdShowFailed(new PAGMErrorModel(102, "Interstitial ad is not available"));
            }
            return;
        }

        // The content callback is attached before show, so events from this display are all routed
        // to the PAGM callback.
        mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                // Clearing the field after dismissal makes a second showAd report code 102 until
                // loadAd succeeds again.
                mRewardedInterstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (pagmInterstitialAdCallback != null) {
                    // A show failure leaves the stored ad in place, so showAd can be called again.
                    pagmInterstitialAdCallback.onAdShowFailed(new PAGMErrorModel(adError.getCode(), adError.getMessage()));
                }
            }

            @Override
            public void onAdImpression() {
                if (pagmInterstitialAdCallback != null) {
                    // The SDK's impression event is reported as the ad having been shown.
                    pagmInterstitialAdCallback.onAdShowed();
                }
            }
        });
        // show requires a reward listener; this one takes no action on the earned reward.
        mRewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
            }
        });
    }
}
