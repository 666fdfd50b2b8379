/*
 * Adapts an AnyThink splash ad to the PAGM app-open ad contract. loadAd hands loading to a task on
 * the PAGM thread executor. This object is the splash listener: load results complete mCallback
 * with success or failure, and show, click and dismiss events go to pagmAppOpenAdCallback when one
 * is set. splashAd is public and never assigned in this class, yet onAdLoaded and showAd
 * dereference it, so it must be set before either runs. showAd adds a full-size FrameLayout over
 * the activity's content view, and onAdDismiss removes it using the shared viewGroup and
 * frameLayout fields.
 */
package com.solvetec.adapter.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.solvetec.adapter.MyAdapterUtils;

import java.util.HashMap;
import java.util.Map;

import oo0oOo0oO0.AppOpenAdLoadTask;

public class AppOpenAd extends PAGMAppOpenAd implements ATSplashAdListener {
    private final PAGMAppOpenAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMAppOpenAd> mCallback;
    private ViewGroup viewGroup;
    private FrameLayout frameLayout;
    public ATSplashAd splashAd;
    private ATAdInfo mAdInfo;
    public AppOpenAd(PAGMAppOpenAdConfiguration mConfiguration, PAGMAdLoadCallback<PAGMAppOpenAd> mCallback) {
        this.mConfiguration = mConfiguration;
        this.mCallback = mCallback;
    }

    /**
     * Returns the activity's android.R.id.content view, or null when the activity is null,
     * finishing, or the lookup throws; a null result makes showAd report a show failure instead of
     * adding views.
     */
    private ViewGroup getContentView(Activity activity) {
        if (activity != null && activity.isFinishing()) {
            activity = null;
        }
        if (activity == null) {
            return null;
        }
        ViewGroup viewGroup = null;
        try {
            viewGroup = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return viewGroup;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // The map is empty until a load or show callback has recorded mAdInfo under
        // "at_top_ad_info".
        HashMap<String, Object> adAdapterInfo = new HashMap<>();
        if (mAdInfo!=null) {
            adAdapterInfo.put("at_top_ad_info", mAdInfo);
        }
        return adAdapterInfo;
    }

    public AdIsReadyStatus isReadyStatus() {
        // Falls back to the base class status until splashAd has been assigned.
        if (splashAd!=null) {
            return (splashAd.isAdReady())?AdIsReadyStatus.AD_IS_READY : AdIsReadyStatus.AD_IS_NOT_READY;
        }
        return super.isReadyStatus();
    }

    public void loadAd() {
        // Returns at once; the outcome arrives later through the listener methods below.
        PAGMUtils.getThreadExecutor().submit(new AppOpenAdLoadTask(this,mConfiguration,mCallback));
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        if (pagmAppOpenAdCallback!=null) {
            pagmAppOpenAdCallback.onAdClicked();
        }
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        if (viewGroup!=null && frameLayout!=null) {
            viewGroup.removeView(frameLayout);
        }
        if (pagmAppOpenAdCallback!=null) {
            pagmAppOpenAdCallback.onAdDismissed();
        }
    }

    @Override
    public void onAdLoaded(boolean b) {
        // Reads the top cached ad from the splash instance; if the status or its top info is null,
        // pricing stays unset but success is still reported.
        ATAdStatusInfo atAdStatusInfo = splashAd.checkAdStatus();
        if (atAdStatusInfo!=null && atAdStatusInfo.getATTopAdInfo()!=null) {
            ATAdInfo adInfo = atAdStatusInfo.getATTopAdInfo();
            mAdInfo = adInfo;
            // The eCPM is scaled by 100 before it is reported, e.g. an eCPM of 1.5 is set as
            // 150.0.
            setCpm(adInfo.getEcpm()*100);
            setSubAdnName(String.valueOf(adInfo.getNetworkFirmId()));
            setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(adInfo));
        }
        mCallback.onSuccess(this);
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        // The shown ad's info replaces the one recorded at load, so price and network id follow
        // what was actually displayed.
        if (atAdInfo!=null) {
            mAdInfo = atAdInfo;
            setCpm(atAdInfo.getEcpm()*100);
            setSubAdnName(String.valueOf(atAdInfo.getNetworkFirmId()));
            setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(atAdInfo));
        }

        if (pagmAppOpenAdCallback!=null) {
            pagmAppOpenAdCallback.onAdShowed();
        }
    }

    @Override
    public void onAdLoadTimeout() {

    }

    @Override
    public void onNoAdError(AdError adError) {
        // Every load failure maps to error code -1, with the AnyThink error text as the message.
        mCallback.onFailure(new PAGMErrorModel(-1,adError.toString()));
    }


    @Override
    public void showAd(Activity activity) {
        // Kept in a field so onAdDismiss can remove the overlay from the same parent.
        viewGroup = getContentView(activity);
        if (viewGroup==null) {
            if (pagmAppOpenAdCallback!=null ) {
                pagmAppOpenAdCallback.onAdShowFailed(new PAGMErrorModel(-1,"123"));
            }
            return;
        }
        // When the ad is not ready, nothing is added and no callback fires.
        if (splashAd.isAdReady()) {
            // A fresh match-parent container is added on top of the content view for each show,
            // and the splash renders into it.
            frameLayout = new FrameLayout(mConfiguration.getContext());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewGroup.addView(frameLayout);
            splashAd.show(activity,frameLayout);
        }
    }
}
