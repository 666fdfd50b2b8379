/*
 * Adapts an AnyThink banner view to the PAGM banner contract. loadAd submits a load task to the
 * PAGM executor, and the ATBannerExListener callbacks complete mCallback on load success or
 * failure. Show, auto-refresh, click and close events go to pagmBannerAdCallback when one is set.
 * mBannerView is public and never assigned in this class, yet getBannerView, isReadyStatus and
 * onBannerLoaded read it, so it must be set before loading completes. Each load, show or refresh
 * that carries ad info updates mAdInfo and the reported price and network id.
 */
package com.solvetec.adapter.ad;

import android.content.Context;
import android.view.View;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.solvetec.adapter.MyAdapterUtils;

import java.util.HashMap;
import java.util.Map;

import oo0oOo0oO0.BannerAdLoadTask;

public class BannerAd extends PAGMBannerAd implements ATBannerExListener {
    private final PAGMBannerAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMBannerAd> mCallback;
    private ATAdInfo mAdInfo;
    public ATBannerView mBannerView;

    public BannerAd(PAGMBannerAdConfiguration mConfiguration, PAGMAdLoadCallback<PAGMBannerAd> mCallback) {
        this.mConfiguration = mConfiguration;
        this.mCallback = mCallback;
    }

    @Override
    public View getBannerView() {
        // Returns null until mBannerView has been assigned.
        return mBannerView;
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
        if (mBannerView!=null) {
            // Readiness comes from the banner's current status at each call.
            return (mBannerView.checkAdStatus().isReady())?AdIsReadyStatus.AD_IS_READY : AdIsReadyStatus.AD_IS_NOT_READY;
        }
        return super.isReadyStatus();
    }

    public void loadAd() {
        PAGMUtils.getThreadExecutor().submit(new BannerAdLoadTask(this,mConfiguration,mCallback));
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {

    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        if (atAdInfo!=null) {
            mAdInfo = atAdInfo;
            setCpm(atAdInfo.getEcpm()*100);
            setSubAdnName(String.valueOf(atAdInfo.getNetworkFirmId()));
            setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(atAdInfo));
        }

        if (pagmBannerAdCallback!=null) {
            pagmBannerAdCallback.onAdShowed();
        }
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        if (pagmBannerAdCallback!=null) {
            pagmBannerAdCallback.onAdClicked();
        }
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        if (pagmBannerAdCallback!=null) {
            pagmBannerAdCallback.onAdDismissed();
        }
    }

    @Override
    public void onBannerFailed(AdError adError) {
        // Load failures use error code 1 here, where the other formats in this package use -1.
        mCallback.onFailure(new PAGMErrorModel(1,adError.toString()));
    }

    @Override
    public void onBannerLoaded() {
        // If the status or its top info is null, pricing stays unset; e.g. a top eCPM of 0.8 is
        // reported as 80.0.
        ATAdStatusInfo atAdStatusInfo = mBannerView.checkAdStatus();
        if (atAdStatusInfo!=null && atAdStatusInfo.getATTopAdInfo()!=null) {
            ATAdInfo adInfo = atAdStatusInfo.getATTopAdInfo();
            mAdInfo = adInfo;
            setCpm(adInfo.getEcpm()*100);
            setSubAdnName(String.valueOf(adInfo.getNetworkFirmId()));
            setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(adInfo));
        }
        // Success is reported even when no top ad info was found.
        mCallback.onSuccess(this);
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        // Updates price and network id for the shown ad and leaves the event extra as set by an
        // earlier load or refresh.
        if (atAdInfo!=null) {
            mAdInfo = atAdInfo;
            setCpm(atAdInfo.getEcpm()*100);
            setSubAdnName(String.valueOf(atAdInfo.getNetworkFirmId()));
        }
        if (pagmBannerAdCallback!=null) {
            pagmBannerAdCallback.onAdShowed();
        }
    }

    @Override
    public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {

    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

    }
}
