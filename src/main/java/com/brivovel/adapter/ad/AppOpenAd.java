/*
 * Presents an AppLovin app open ad to the host as a PAGM app open ad. The same object is returned
 * to the host and registered as the MaxAdListener, and it forwards every host call and every MAX
 * event to one AppOpenAdImpl created in the constructor, which holds the MAX ad and the load
 * callback.
 */
package com.brivovel.adapter.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;

import java.util.Map;

public class AppOpenAd extends PAGMAppOpenAd implements MaxAdListener {

    /**
     * One per wrapper; it keeps a reference back to this object so it can set cpm and network name
     * and report results.
     */
    private final AppOpenAdImpl adImpl;

    public AppOpenAd(PAGMAppOpenAdConfiguration config, PAGMAdLoadCallback<PAGMAppOpenAd> adLoadCallback) {
        adImpl = new AppOpenAdImpl(this, config, adLoadCallback);
    }

    public void loadAd(String appId) {
        adImpl.loadAd(appId);
    }

    @Override
    public void showAd(Activity context) {
        adImpl.showAd(context);
    }

    @Override
    public PAGMBaseAd.AdIsReadyStatus isReadyStatus() {
        return adImpl.isReadyStatus();
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // MAX events are relayed unchanged, so all behaviour lives in the impl.
        adImpl.onAdLoaded(maxAd);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        adImpl.onAdLoadFailed(adUnitId, error);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        adImpl.onAdDisplayed(maxAd);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        adImpl.onAdHidden(maxAd);
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        adImpl.onAdClicked(maxAd);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        adImpl.onAdDisplayFailed(maxAd, maxError);
    }


    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return adImpl.getMediaExtraInfo();
    }
}
