/*
 * Presents an AppLovin banner view to the host as a PAGM banner ad and acts as its
 * MaxAdViewAdListener. Loading, MAX events, the banner view and destruction are relayed to a
 * BannerAdImpl created in the constructor.
 */
package com.brivovel.adapter.ad;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;

import java.util.Map;

public class BannerAd extends PAGMBannerAd implements MaxAdViewAdListener {


    private final BannerAdImpl adImpl;

    public BannerAd(PAGMBannerAdConfiguration adConfiguration, PAGMAdLoadCallback<PAGMBannerAd> adLoadCallback) {
        adImpl = new BannerAdImpl(this, adConfiguration, adLoadCallback);
    }

    public void loadAd(String appId) {
        adImpl.loadAd(appId);
    }


    @Override
    public PAGMBaseAd.AdIsReadyStatus isReadyStatus() {
        // Unlike the other members, readiness comes from the base class and not from the impl.
        return super.isReadyStatus();
    }

    @Override
    public View getBannerView() {
        return adImpl.getBannerView();
    }

    @Override
    public void onDestroy() {
        // The base class teardown runs before the impl's own.
        super.onDestroy();
        adImpl.onDestroy();
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
       adImpl.onAdLoaded(maxAd);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        adImpl.onAdLoadFailed(adUnitId,error);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        adImpl.onAdDisplayed(ad);
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        adImpl.onAdClicked(ad);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        adImpl.onAdHidden(ad);
    }

    /**
     * Expand and collapse events are received but never passed on to the host.
     */
    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return adImpl.getMediaExtraInfo();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        adImpl.onAdDisplayFailed(ad,error);
    }
}
