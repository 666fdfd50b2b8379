/*
 * Holds the state and logic behind an AppOpenAd wrapper. loadAd submits a task to the PAGM thread
 * executor, passing this impl, the app key, the configuration and the load callback; the public
 * maxAppOpenAd field is the handle that showAd and isReadyStatus read. MAX events relayed by the
 * wrapper become calls on the host's load callback or on the wrapper's pagmAppOpenAdCallback, and
 * the last MaxAd seen is kept for getMediaExtraInfo.
 */
package com.brivovel.adapter.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.brivovel.adapter.MyAdapterUtils;

import java.util.HashMap;
import java.util.Map;

import oo0oOo0oO0.AppOpenAdLoader;

public class AppOpenAdImpl {
    /**
     * Null until it is assigned from outside this class; isReadyStatus treats null as not ready,
     * but showAd calls it without checking.
     */
    public MaxAppOpenAd maxAppOpenAd;
    private final AppOpenAd outerAd;
    private final PAGMAppOpenAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMAppOpenAd> callback;
    private MaxAd mMaxAd;

    public AppOpenAdImpl(AppOpenAd outerAd, PAGMAppOpenAdConfiguration config, PAGMAdLoadCallback<PAGMAppOpenAd> adLoadCallback) {
        this.outerAd = outerAd;
        this.configuration = config;
        this.callback = adLoadCallback;
    }

    public AppOpenAd getOuterAd() {
        return outerAd;
    }

    public PAGMBaseAd.AdIsReadyStatus isReadyStatus() {
        if (maxAppOpenAd != null && maxAppOpenAd.isReady()) {
            return PAGMBaseAd.AdIsReadyStatus.AD_IS_READY;
        }
        return PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    public void showAd(Activity context) {
        maxAppOpenAd.showAd();
    }

    public void loadAd(String appId) {
        PAGMUtils.getThreadExecutor().submit(new AppOpenAdLoader(this, appId, configuration, callback));
    }

    public void onAdLoaded(MaxAd maxAd) {
        if (maxAd != null) {
            mMaxAd = maxAd;
            double Revenue = maxAd.getRevenue();
            // Scales revenue by 1000 and then by a further 100; for example, a revenue of 0.002
            // gives 0.002 × 1000 × 100 = 200.
            double cpm = Revenue * 1000 * 100;
            String NetworkName = maxAd.getNetworkName();
            outerAd.setCpm(cpm);
            outerAd.setSubAdnName(NetworkName);
            outerAd.setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(maxAd));
        }

        // Success is reported even when maxAd is null, and in that case cpm, network name and
        // extra info stay unset.
        callback.onSuccess(outerAd);
    }

    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // MAX's code and message are passed to the host unchanged.
        PAGMErrorModel errorModel = new PAGMErrorModel(error.getCode(), error.getMessage());
        callback.onFailure(errorModel);
    }

    public void onAdDisplayed(MaxAd maxAd) {
        // Replaces the ad stored at load time, so getMediaExtraInfo returns the ad that was
        // actually displayed.
        mMaxAd = maxAd;
        // Display events are dropped while the host has not set this callback; the hidden, clicked
        // and display-failed handlers below follow the same rule.
        PAGMAdCallback adCallback = outerAd.pagmAppOpenAdCallback;
        if (adCallback != null) {
            adCallback.onAdShowed();
        }
    }

    public void onAdHidden(MaxAd maxAd) {
        PAGMAdCallback adCallback = outerAd.pagmAppOpenAdCallback;
        if (adCallback != null) {
            adCallback.onAdDismissed();
        }
    }

    public void onAdClicked(MaxAd maxAd) {
        PAGMAdCallback adCallback = outerAd.pagmAppOpenAdCallback;
        if (adCallback != null) {
            adCallback.onAdClicked();
        }
    }

    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        PAGMAdCallback adCallback = outerAd.pagmAppOpenAdCallback;
        if (adCallback != null) {
            PAGMErrorModel error = new PAGMErrorModel(maxError.getCode(), maxError.getMessage());
            adCallback.onAdShowFailed(error);
        }
    }

    public Map<String, Object> getMediaExtraInfo() {
        // A new map on every call, empty until a load or display has stored an ad.
        Map<String, Object> extra = new HashMap<>();
        if (mMaxAd != null) {
            extra.put("max_ad", mMaxAd);
        }
        return extra;
    }
}
