/*
 * Adapts a Pangle interstitial ad to the PAGMInterstitialAd mediation type. loadAd sends a request
 * built from the configuration Eg's slot id, bid response and server parameters. Success stores
 * the ad in epG, sets its CPM and reports to Pf, while an error reports a PAGMErrorModel. The
 * getters read extra info from epG once it is set, and showAd depends on a prior successful load.
 */
package com.bytedance.sdk.openadsdk.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.factory.IADLoader;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.vs.po;

import java.util.Map;

public class PangleInterstitialAd extends PAGMInterstitialAd {

    /**
     * Loaded interstitial; null until onAdLoaded or po(ad, interstitialAd) assigns it.
     */
    private PAGInterstitialAd epG;
    private final PAGMInterstitialAdConfiguration Eg;
    private final PAGMAdLoadCallback<PAGMInterstitialAd> Pf;

    public PangleInterstitialAd(PAGMInterstitialAdConfiguration configuration, PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        this.Eg = configuration;
        this.Pf = callback;
    }

    public static PAGMInterstitialAdConfiguration ah(PangleInterstitialAd ad) {
        return ad.Eg;
    }

    /**
     * Stores the given ad in epG and returns it unchanged.
     */
    public static PAGInterstitialAd po(PangleInterstitialAd ad, PAGInterstitialAd interstitialAd) {
        ad.epG = interstitialAd;
        return interstitialAd;
    }

    /**
     * Uses the superclass's extra info until an ad has loaded.
     */
    @Override
    public Map<String, Object> getMediaExtraInfo() {
        PangleAd ad = this.epG;
        if (ad != null) {
            return ad.getMediaExtraInfo();
        }
        return super.getMediaExtraInfo();
    }

    /**
     * Any failure, including a non-String request_id, is caught and gives an empty string.
     */
    @Override
    public String getReqId() {
        try {
            PangleAd ad = this.epG;
            if (ad != null) {
                Map<String, Object> extraInfo = ad.getMediaExtraInfo();
                if (extraInfo != null && extraInfo.containsKey("request_id")) {
                    return (String) extraInfo.get("request_id");
                }
                return "";
            }
        } catch (Throwable unused) {
        }
        return "";
    }

    /**
     * Returns false when there is no ad or no key. A null or non-Boolean is_cache value throws, is
     * caught, and also yields false.
     */
    @Override
    public boolean isAdnPreload() {
        try {
            PangleAd ad = this.epG;
            if (ad != null) {
                Map<String, Object> extraInfo = ad.getMediaExtraInfo();
                if (extraInfo != null && extraInfo.containsKey("is_cache")) {
                    Object isCache = extraInfo.get("is_cache");
                    return ((Boolean) isCache).booleanValue();
                }
                return false;
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    public void loadAd() {
        po adLoaderFactory = new po();
        Bundle serverParameters = this.Eg.getServerParameters();
        String slotId = serverParameters.getString("adn_slot_id");
        String bidResponse = Eg.getBidResponse();
        // No timeout is set here, unlike the app open request built from max_timeout.
        PAGRequest request = new PAGInterstitialRequest();
        request.setAdString(bidResponse);
        PangleMediationAdapter.addExtra(request, serverParameters);
        ((IADLoader) adLoaderFactory.createInterstitialAdLoader()).loadAd(slotId, request, new PAGInterstitialAdLoadListener() {

            @Override
            public void onError(int code, String str) {
                // The SDK's error code and message pass through unchanged.
                Pf.onFailure(new PAGMErrorModel(code, str));
            }

            @Override
            public void onAdLoaded(PAGInterstitialAd ad) {
                po(ad);
            }

            // epG must be stored before the CPM is set and onSuccess runs. That way getReqId and
            // getMediaExtraInfo, when called from the success callback, see the loaded ad.
            public void po(PAGInterstitialAd ad) {
                PangleInterstitialAd.this.epG = ad;
                PangleAdapterUtil.setCpmAfterAdLoaded(ad, PangleInterstitialAd.this, Eg);
                PangleInterstitialAd.this.Pf.onSuccess(PangleInterstitialAd.this);
            }
        });
    }

    /**
     * Requires a successful load, because epG is dereferenced directly. Each forwarded event is
     * skipped while pagmInterstitialAdCallback is null.
     */
    @Override
    public void showAd(Activity activity) {
        this.epG.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (pagmInterstitialAdCallback != null) {
                    pagmInterstitialAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdShowed() {
                if (pagmInterstitialAdCallback != null) {
                    pagmInterstitialAdCallback.onAdShowed();
                }
            }

            @Override
            public void onAdDismissed() {
                if (pagmInterstitialAdCallback != null) {
                    pagmInterstitialAdCallback.onAdDismissed();
                }
            }

        });
        this.epG.show(activity);
    }

    /**
     * Returns the load callback Pf to code outside the class.
     */
    public static PAGMAdLoadCallback po(PangleInterstitialAd ad) {
        return ad.Pf;
    }
}
