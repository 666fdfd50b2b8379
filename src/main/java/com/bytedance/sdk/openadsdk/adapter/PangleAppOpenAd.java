/*
 * Adapts a Pangle app open ad to the PAGMAppOpenAd mediation type. loadAd builds a request from
 * the configuration Eg. On success it stores the loaded ad in epG, sets its CPM and reports to the
 * load callback Pf; on error it reports a PAGMErrorModel instead. The getters read the request id,
 * preload flag and extra info from epG once it is set. showAd depends on a prior successful load.
 */
package com.bytedance.sdk.openadsdk.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.vs.po;

import java.util.Map;

public class PangleAppOpenAd extends PAGMAppOpenAd {

    /**
     * Loaded ad; null until the load listener or po(ad, appOpenAd) sets it.
     */
    private PAGAppOpenAd epG;
    private final PAGMAppOpenAdConfiguration Eg;
    private final PAGMAdLoadCallback<PAGMAppOpenAd> Pf;

    public PangleAppOpenAd(PAGMAppOpenAdConfiguration configuration, PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        this.Eg = configuration;
        this.Pf = callback;
    }

    public static PAGMAppOpenAdConfiguration ah(PangleAppOpenAd ad) {
        return ad.Eg;
    }

    /**
     * Stores the given ad in epG and returns it unchanged.
     */
    public static PAGAppOpenAd po(PangleAppOpenAd ad, PAGAppOpenAd appOpenAd) {
        ad.epG = appOpenAd;
        return appOpenAd;
    }

    /**
     * Falls back to the superclass result until an ad has loaded.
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
     * Returns an empty string when no ad is loaded or the key is absent. It also returns one when
     * the value is not a String, since the ClassCastException is caught.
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
     * Returns false with no ad or no is_cache key. A null or non-Boolean value throws inside the
     * try, and that also yields false.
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
        // Bundle.getInt gives 0 when max_timeout is absent, and that 0 is passed on as the request
        // timeout.
        int i = serverParameters.getInt("max_timeout");
        String bidResponse = Eg.getBidResponse();
        PAGAppOpenRequest request = new PAGAppOpenRequest();
        request.setAdString(bidResponse);
        request.setTimeout(i);
        PangleMediationAdapter.addExtra(request, serverParameters);
        adLoaderFactory.createOpenAdLoader().loadAd(slotId, request, new PAGAppOpenAdLoadListener() {
            @Override
            public void onError(int code, String str) {
                // Load failures keep the SDK's own code and message in the error model.
                Pf.onFailure(new PAGMErrorModel(code, str));
            }

            @Override
            public void onAdLoaded(PAGAppOpenAd ad) {
                po(ad);
            }

            // epG is set before setCpmAfterAdLoaded and onSuccess, so getters called from the
            // success callback already see the loaded ad.
            public void po(PAGAppOpenAd ad) {
                PangleAppOpenAd.this.epG = ad;
                PangleAdapterUtil.setCpmAfterAdLoaded(ad, PangleAppOpenAd.this, Eg);
                PangleAppOpenAd.this.Pf.onSuccess(PangleAppOpenAd.this);
            }
        });
    }

    /**
     * Call only after a successful load, because epG is dereferenced with no null check. Each
     * forwarded event is skipped while pagmAppOpenAdCallback is null.
     */
    @Override
    public void showAd(Activity activity) {
        this.epG.setAdInteractionListener(new PAGAppOpenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdShowed() {
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdShowed();
                }
            }

            @Override
            public void onAdDismissed() {
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdDismissed();
                }
            }
        });
        this.epG.show(activity);
    }

    public static PAGMAdLoadCallback po(PangleAppOpenAd ad) {
        return ad.Pf;
    }
}
