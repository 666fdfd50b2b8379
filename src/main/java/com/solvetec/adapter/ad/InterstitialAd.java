/*
 * Adapts an AnyThink interstitial to the PAGM interstitial contract. loadAd submits a load task to
 * the PAGM executor, load callbacks complete mCallback, and show, click, close and video-error
 * events go to pagmInterstitialAdCallback when one is set. mInterstitialAd is public and not
 * assigned in this class, yet onInterstitialAdLoaded and showAd dereference it, so it must be set
 * before they run. mAdInfo holds the latest ad info, which getMediaExtraInfo exposes and the
 * pricing setters report.
 */
package com.solvetec.adapter.ad;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.solvetec.adapter.MyAdapterUtils;

import java.util.HashMap;
import java.util.Map;

import oo0oOo0oO0.InterstitialAdLoadTask;

public class InterstitialAd extends PAGMInterstitialAd implements ATInterstitialListener {
    private final PAGMInterstitialAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMInterstitialAd> mCallback;
    public ATInterstitial mInterstitialAd;
    private ATAdInfo mAdInfo;

    public InterstitialAd(PAGMInterstitialAdConfiguration mConfiguration, PAGMAdLoadCallback<PAGMInterstitialAd> mCallback) {
        this.mConfiguration = mConfiguration;
        this.mCallback = mCallback;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        HashMap<String, Object> adAdapterInfo = new HashMap<>();
        if (mAdInfo!=null) {
            adAdapterInfo.put("at_top_ad_info", mAdInfo);
        }
        return adAdapterInfo;
    }

    public AdIsReadyStatus isReadyStatus() {
        // Falls back to the base class status until mInterstitialAd has been assigned.
        if (mInterstitialAd!=null) {
            return (mInterstitialAd.isAdReady())?AdIsReadyStatus.AD_IS_READY : AdIsReadyStatus.AD_IS_NOT_READY;
        }
        return super.isReadyStatus();
    }

    public void loadAd() {
        PAGMUtils.getThreadExecutor().submit(new InterstitialAdLoadTask(this,mConfiguration,mCallback));
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        if (pagmInterstitialAdCallback!=null) {
            pagmInterstitialAdCallback.onAdClicked();
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        if (pagmInterstitialAdCallback!=null) {
            pagmInterstitialAdCallback.onAdDismissed();
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        // Every load failure maps to error code -1, with the AnyThink error text as the message.
        mCallback.onFailure(new PAGMErrorModel(-1,adError.toString()));
    }

    @Override
    public void onInterstitialAdLoaded() {
        // Reads the top cached ad; a null status or top info leaves pricing unset, otherwise an
        // eCPM of 2.0 is reported as 200.0.
        ATAdStatusInfo atAdStatusInfo = mInterstitialAd.checkAdStatus();
        if (atAdStatusInfo!=null && atAdStatusInfo.getATTopAdInfo()!=null) {
            ATAdInfo adInfo = atAdStatusInfo.getATTopAdInfo();
            mAdInfo = adInfo;
            setCpm(adInfo.getEcpm()*100);
            setSubAdnName(String.valueOf(adInfo.getNetworkFirmId()));
            setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(adInfo));
        }
        // Success is reported on every load, whether or not ad info was found.
        mCallback.onSuccess(this);
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        // The displayed ad's info replaces the one recorded at load.
        if (atAdInfo!=null) {
            mAdInfo = atAdInfo;
            setCpm(atAdInfo.getEcpm()*100);
            setSubAdnName(String.valueOf(atAdInfo.getNetworkFirmId()));
            setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(atAdInfo));
        }
        if (pagmInterstitialAdCallback!=null) {
            pagmInterstitialAdCallback.onAdShowed();
        }
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        // A playback error is reported as a show failure with code -1; a null error is dropped
        // without a callback.
        if (pagmInterstitialAdCallback!=null && adError!=null) {
            pagmInterstitialAdCallback.onAdShowFailed(new PAGMErrorModel(-1,adError.toString()));
        }
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

    }

    @Override
    public void showAd(Activity activity) {
        // When the ad is no longer ready, showing is skipped and no show-failure callback fires.
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(activity);
        }
    }
}
