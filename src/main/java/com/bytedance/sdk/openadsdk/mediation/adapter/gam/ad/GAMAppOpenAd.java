/*
 * Wraps a Google Mobile Ads app open ad so the mediation layer can load it and then show it as a
 * PAGMAppOpenAd. loadAd reads the ad unit id from the server parameters and builds an Ad Manager
 * request with GAMUtils. It then loads asynchronously: success stores the ad in appOpenAd and
 * passes this wrapper to the load callback, and failure forwards the SDK's code and message.
 * showAd only works after a successful load. It attaches a full-screen callback that relays click,
 * dismiss, show-failure and impression events to the inherited show callback. appOpenAd is the
 * shared state: load sets it and dismissal clears it, so showing again after a dismissal reports
 * error 102.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.GAMUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMLog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class GAMAppOpenAd extends PAGMAppOpenAd {

    /**
     * Used only to log show failures.
     */
    private static final String LOG_TAG = "AppOpenAdManager";
    private final PAGMAppOpenAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMAppOpenAd> mCallback;

    /**
     * Holds the loaded ad, which getReqId and showAd both read; it is null before the load
     * succeeds and again after the ad is dismissed.
     */
    private AppOpenAd appOpenAd = null;

    public GAMAppOpenAd(PAGMAppOpenAdConfiguration configuration, PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        this.mConfiguration = configuration;
        this.mCallback = callback;
    }

    @Override
    public String getReqId() {
        // Until an ad has loaded there is no response to identify, so the result is null.
        if (appOpenAd != null) {
            return appOpenAd.getResponseInfo().getResponseId();
        }
        return null;
    }

    public void loadAd() {
        // The slot id arrives under the "adn_slot_id" server parameter key.
        String adUnitId = mConfiguration.getServerParameters().getString("adn_slot_id");

        // A null or empty id fails at once with code 101 before any request is made. This is the
        // only outcome reported synchronously; all the others arrive later from the SDK.
        if (TextUtils.isEmpty(adUnitId)) {
            mCallback.onFailure(new PAGMErrorModel(101,
                    "Failed to load app open ad from AdMob. Missing or invalid adUnitId."));
            return;
        }

        AdManagerAdRequest adManagerAdRequest = GAMUtils.createAdRequest(mConfiguration);

        AppOpenAd.load(mConfiguration.getContext(), adUnitId, adManagerAdRequest, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The SDK's error code and message are passed through unchanged.
                mCallback.onFailure(new PAGMErrorModel(loadAdError.getCode(), loadAdError.getMessage()));
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // The ad is stored before onSuccess so that a caller who calls showAd or getReqId
                // from inside onSuccess already sees it.
                appOpenAd = ad;
                mCallback.onSuccess(GAMAppOpenAd.this);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {

        // The ad was never loaded or was already dismissed, so error 102 goes to the show callback
        // and nothing is shown. With no show callback set, the call just returns.
        if (appOpenAd == null) {
            if (pagmAppOpenAdCallback != null) {
                pagmAppOpenAdCallback.onAdShowFailed(new PAGMErrorModel(102, "App open ad is not available"));
            }
            return;
        }

        // The callback is installed before show so that no event from the full-screen ad can be
        // missed.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdDismissed();
                }
                // The ad is one-shot: after dismissal the reference is dropped, and a new loadAd
                // is needed before showing again.
                appOpenAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A show failure is logged as well as forwarded; appOpenAd stays set in this case.
                PAGMLog.e(LOG_TAG, adError.getMessage());
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdShowFailed(new PAGMErrorModel(adError.getCode(), adError.getMessage()));
                }
            }

            @Override
            public void onAdImpression() {
                // The mediation layer's "showed" event is driven by the impression, not by the
                // full-screen-shown event below.
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdShowed();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {

            }
        });

        appOpenAd.show(activity);
    }
}
