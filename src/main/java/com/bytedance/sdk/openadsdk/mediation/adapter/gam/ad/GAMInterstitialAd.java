/*
 * Adapts a Google Ad Manager interstitial to the mediation layer's PAGMInterstitialAd contract.
 * loadAd checks the ad unit id from the server parameters, builds a request through GAMUtils and
 * loads asynchronously. Success stores the ad in mInterstitialAd and passes this wrapper to the
 * load callback, and failure forwards the SDK error and clears the field. showAd needs a stored
 * ad. It installs a full-screen callback that relays click, dismiss, show-failure and impression
 * events to the inherited interstitial callback, then shows the ad. Dismissal clears
 * mInterstitialAd, so each successful load supports one showing.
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
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

public class GAMInterstitialAd extends PAGMInterstitialAd {

    private static final String TAG = "GAMInterstitialAd";
    private final PAGMInterstitialAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMInterstitialAd> mCallback;
    /**
     * The loaded ad, which getReqId and showAd read; it is null before a successful load, after a
     * failed load and after dismissal.
     */
    AdManagerInterstitialAd mInterstitialAd;

    public GAMInterstitialAd(PAGMInterstitialAdConfiguration configuration, PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        this.mConfiguration = configuration;
        this.mCallback = callback;
    }

    @Override
    public String getReqId() {
        // With no ad loaded there is no response id, so null is returned.
        if (mInterstitialAd != null) {
            return mInterstitialAd.getResponseInfo().getResponseId();
        }
        return null;
    }

    public void loadAd() {
        // The slot id is read from the "adn_slot_id" server parameter key.
        String adUnitID = mConfiguration.getServerParameters().getString("adn_slot_id");

        // A null or empty id fails right away with code 101, and no request is sent.
        if (TextUtils.isEmpty(adUnitID)) {
            mCallback.onFailure(new PAGMErrorModel(101,
                    "Failed to load interstitial ad from AdMob. Missing or invalid adUnitId."));
            return;
        }

        AdManagerAdRequest adManagerAdRequest = GAMUtils.createAdRequest(mConfiguration);

        AdManagerInterstitialAd.load(mConfiguration.getContext(), adUnitID, adManagerAdRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mCallback.onFailure(new PAGMErrorModel(loadAdError.getCode(), loadAdError.getMessage()));
                // The reference is cleared after a failure so that a later showAd reports 102
                // instead of showing an older ad.
                mInterstitialAd = null;
            }

            @Override
            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                // The ad is stored before onSuccess so that code running inside onSuccess can
                // already show it or read its request id.
                mInterstitialAd = interstitialAd;
                mCallback.onSuccess(GAMInterstitialAd.this);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {

        // No ad is available, so error 102 goes to the show callback if one is set; otherwise the
        // call just returns.
        if (mInterstitialAd == null) {
            if (pagmInterstitialAdCallback != null) {
                pagmInterstitialAdCallback.onAdShowFailed(new PAGMErrorModel(102,
                        "Interstitial ad is not available"));
            }
            return;
        }

        // The callback must be in place before show so that early events such as a show failure
        // are delivered.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                // Dropping the reference after dismissal makes the ad single-use; another loadAd
                // is needed to show again.
                mInterstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (pagmInterstitialAdCallback != null) {
                    // A show failure is forwarded without clearing mInterstitialAd.
                    pagmInterstitialAdCallback.onAdShowFailed(new PAGMErrorModel(adError.getCode(), adError.getMessage()));
                }
            }

            @Override
            public void onAdImpression() {
                // The impression, not the moment the full-screen content appears, is reported as
                // the ad being shown.
                if (pagmInterstitialAdCallback != null) {
                    pagmInterstitialAdCallback.onAdShowed();
                }
            }
        });
        mInterstitialAd.show(activity);
    }
}
