/*
 * Adapts an AnyThink native ad to the PAGM native contract. loadAd submits a load task to the PAGM
 * executor. On load, pricing is recorded, and then prepare takes the loaded NativeAd and copies
 * its self-rendered assets into the PAGM fields before success is reported. When the host calls
 * registerViewForInteraction, its container is moved into an ATNativeAdView, the ad is rendered
 * and prepared there, and impressions and clicks are forwarded to pagmNativeAdCallback. atNative
 * is public and not assigned here, but load and registration read it.
 */
package com.solvetec.adapter.ad;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.IATThirdPartyMaterial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMViewBinder;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.solvetec.adapter.MyAdapterUtils;
import com.solvetec.adapter.MySelfAdManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oo0oOo0oO0.NativeAdLoadTask;

public class NativeAd extends PAGMNativeAd implements ATNativeNetworkListener {
    private final PAGMNativeAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMNativeAd> mCallback;
    public ATNative atNative;
    /**
     * Created in prepare; it wraps the host's container and is also handed out through
     * getMediaExtraInfo.
     */
    private ATNativeAdView atNativeAdView;
    private ATAdInfo mAdInfo;
    /**
     * Set by prepare; while it is null, registerViewForInteraction leaves the ad untouched.
     */
    private com.anythink.nativead.api.NativeAd mNativeAd;

    public NativeAd(PAGMNativeAdConfiguration mConfiguration, PAGMAdLoadCallback<PAGMNativeAd> mCallback) {
        this.mConfiguration = mConfiguration;
        this.mCallback = mCallback;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        HashMap<String, Object> adAdapterInfo = new HashMap<>();
        if (mAdInfo!=null) {
            adAdapterInfo.put("at_top_ad_info", mAdInfo);
        }
        // This key is always put, so its value is null until prepare has created the wrapper view.
        adAdapterInfo.put(MySelfAdManager.KEY_ADN_NATIVE_AD_VIEW,atNativeAdView);
        return adAdapterInfo;
    }

    public void loadAd() {
        PAGMUtils.getThreadExecutor().submit(new NativeAdLoadTask(this,mConfiguration,mCallback));
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        // Every load failure maps to error code -1, with the AnyThink error text as the message.
        mCallback.onFailure(new PAGMErrorModel(-1,adError.toString()));
    }

    @Override
    public void onNativeAdLoaded() {
        // A null status or top info leaves pricing unset; otherwise an eCPM of 3.0 is reported as
        // 300.0.
        ATAdStatusInfo atAdStatusInfo = atNative.checkAdStatus();
        if (atAdStatusInfo!=null && atAdStatusInfo.getATTopAdInfo()!=null) {
            ATAdInfo adInfo = atAdStatusInfo.getATTopAdInfo();
            mAdInfo = adInfo;
            setCpm(adInfo.getEcpm()*100);
            setSubAdnName(String.valueOf(adInfo.getNetworkFirmId()));
            setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(adInfo));
        }
        // prepare must run before onSuccess so that the asset fields and atNativeAdView are filled
        // when the host reads them.
        prepare();
        mCallback.onSuccess(this);
    }

    private void prepare() {
        // A new wrapper view is created on each load, replacing any earlier one.
        atNativeAdView = new ATNativeAdView(mConfiguration.getContext());
        mNativeAd = atNative.getNativeAd();
        if (mNativeAd != null) {
            // Express ads render their own layout, so only non-express ads copy title,
            // description, call-to-action, media view, icon URL and logo; a null material leaves
            // these fields unset.
            if (!mNativeAd.isNativeExpress()) {
                IATThirdPartyMaterial nativePrepareInfo = mNativeAd.getAdMaterial();
                if (nativePrepareInfo != null) {
                    setTitle(nativePrepareInfo.getTitle());
                    setAdDescription(nativePrepareInfo.getDescriptionText());
                    setActionText(nativePrepareInfo.getCallToActionText());
                    setMediaView(nativePrepareInfo.getAdMediaView());
                    setIconUrl(nativePrepareInfo.getIconImageUrl());
                    setAdLogoView(nativePrepareInfo.getAdLogoView());
                }
            }
        }
    }

    public void registerViewForInteraction(PAGMViewBinder adViewBinder, List<View> nativeAdViewList) {
        // With no ATNative instance or no prepared NativeAd, registration does nothing and no
        // events are forwarded.
        if (atNative == null)
            return;
        if (mNativeAd != null) {
            // Impressions update mAdInfo and pricing and then raise onAdShowed; clicks raise
            // onAdClicked; video events are ignored.
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    if (atAdInfo!=null) {
                        mAdInfo = atAdInfo;
                        setCpm(atAdInfo.getEcpm()*100);
                        setSubAdnName(String.valueOf(atAdInfo.getNetworkFirmId()));
                        setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(atAdInfo));
                    }
                    if (pagmNativeAdCallback!=null) {
                        pagmNativeAdCallback.onAdShowed();
                    }
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    if (pagmNativeAdCallback!=null) {
                        pagmNativeAdCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {

                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {

                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {

                }
            });
            // A view may have only one parent, so the host container is first detached from its
            // current parent; adding it while still attached would make addView throw.
            View containerView = adViewBinder.getContainerViewGroup();
            if(containerView!=null) {
                ViewParent parent = containerView.getParent();
                if(parent != null){
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup)parent).removeView(containerView);
                    }
                }
                /**
                 * Add native ad view to ATNativeAdView
                 * 将广告容器添加到ATNativeAdView中。
                 */
                atNativeAdView.addView(adViewBinder.getContainerViewGroup());
            }

            // Prepare your native ad assets.
            ATNativePrepareInfo nativePrepareInfo = new ATNativePrepareInfo();

            // Express ads render into the wrapper with no host container, and the empty prepare
            // info binds no views. Non-express ads map each binder view to its AnyThink slot and
            // pass the host's click views and container.
            if (mNativeAd.isNativeExpress()) {
                mNativeAd.renderAdContainer(atNativeAdView, null);
            } else {
                nativePrepareInfo.setTitleView(adViewBinder.getTitleTextView());
                nativePrepareInfo.setDescView(adViewBinder.getDescriptionTextView());
                nativePrepareInfo.setCtaView(adViewBinder.getCallToActionButtonView());
                nativePrepareInfo.setIconView(adViewBinder.getIconImageView());
                nativePrepareInfo.setMainImageView(adViewBinder.getMediaContentViewGroup());
                nativePrepareInfo.setAdLogoView(adViewBinder.getLogoLayout());
                nativePrepareInfo.setCloseView(adViewBinder.getDislikeView());
                nativePrepareInfo.setClickViewList(nativeAdViewList);
                mNativeAd.renderAdContainer(atNativeAdView, containerView);
            }
            // Runs for both kinds, after rendering, with the wrapper and whichever views were
            // bound.
            mNativeAd.prepare(atNativeAdView, nativePrepareInfo);
        }
    }
}
