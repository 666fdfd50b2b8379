/*
 * Wraps a native ad from the Google Mobile Ads SDK so it can be used through the PAGM native
 * contract. loadAd checks the ad unit, builds NativeAdOptions from the mediation extras and the
 * mute status, and starts an AdLoader. A single NativeAdViewListener receives both the loaded ad
 * and its lifecycle events. On load, the ad's text assets, icon URL and a MediaView are copied
 * into the base class before success is reported. registerViewForInteraction later binds the
 * caller's views to the stored ad inside a NativeAdView. mContext is set only by loadAd and is
 * used afterwards, so loadAd must run before either view method.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMViewBinder;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.GAMUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

public class GAMNativeAd extends PAGMNativeAd {

    private final PAGMNativeAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMNativeAd> mCallback;
    /**
     * This field is set only in onNativeAdLoaded; registerViewForInteraction binds it and
     * unregisterView destroys it.
     */
    NativeAd mUnifiedNativeAd;
    /**
     * This field is assigned in loadAd after the ad unit check passes, and is read when the
     * MediaView and NativeAdView are created.
     */
    private Context mContext;

    public GAMNativeAd(PAGMNativeAdConfiguration configuration,
                       PAGMAdLoadCallback<PAGMNativeAd> callback) {
        this.mConfiguration = configuration;
        this.mCallback = callback;
    }

    /**
     * Copies the ad's assets into the base class. The icon URL is set only when both the icon and
     * its URI exist, and is otherwise left unset. The MediaView is created here so
     * registerViewForInteraction can get it back through getMediaView.
     */
    private void prepareUnifiedNativeAd(NativeAd unifiedNativeAd) {
        setTitle(unifiedNativeAd.getHeadline());
        setAdDescription(unifiedNativeAd.getBody());
        setActionText(unifiedNativeAd.getCallToAction());
        setSource(unifiedNativeAd.getAdvertiser());

        if (unifiedNativeAd.getIcon() != null
                && unifiedNativeAd.getIcon().getUri() != null) {
            setIconUrl(unifiedNativeAd.getIcon().getUri().toString());
        }

        MediaView mediaView = new MediaView(mContext);
        mediaView.setMediaContent(unifiedNativeAd.getMediaContent());
        setMediaView(mediaView);
    }

    @Override
    public String getReqId() {
        // This also checks getResponseInfo, so an ad without response info yields null instead of
        // being dereferenced.
        if (mUnifiedNativeAd != null && mUnifiedNativeAd.getResponseInfo() != null) {
            return mUnifiedNativeAd.getResponseInfo().getResponseId();
        }
        return null;
    }

    /**
     * Load GAM native ad.
     */
    public void loadAd() {
        String adUnitId = mConfiguration.getServerParameters()
                .getString("adn_slot_id");

        // Both null and an empty ID fail with code 101 before any loader is built.
        if (TextUtils.isEmpty(adUnitId)) {
            mCallback.onFailure(new PAGMErrorModel(101,
                    "Failed to load native ad from AdMob. Missing or invalid adUnitId."));
            return;
        }

        // Because this assignment comes after validation, a missing ad unit leaves mContext unset.
        mContext = mConfiguration.getContext();

        AdManagerAdRequest adManagerAdRequest = GAMUtils.createAdRequest(mConfiguration);

        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(mContext, adUnitId);

        NativeAdOptions.Builder builder = new NativeAdOptions.Builder();

        if (mConfiguration.getMediationExtras().containsKey("ad_choices_Placement")) {
            // Because containsKey already passed, the default of 1 applies only when the stored
            // value is not an int.
            builder.setAdChoicesPlacement(mConfiguration.getMediationExtras().getInt("ad_choices_Placement", 1));
        }

        if (mConfiguration.getMediationExtras().containsKey("aspect_ratio")) {
            // Bundle.getInt returns 0 here if the stored value is not an int.
            builder.setMediaAspectRatio(mConfiguration.getMediationExtras().getInt("aspect_ratio"));
        }

        int volume = GAMUtils.getMuteAudioStatus(mConfiguration);
        // A status of -1 means no mute preference: the video options are left unset and the SDK
        // default applies. For example, a status of 0 sets startMuted to false.
        if (volume != -1) {
            // Only a status of 1 starts the video muted
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(volume == 1).build();
            builder.setVideoOptions(videoOptions);
        }

        NativeAdOptions adOptions = builder.build();

        // One listener instance is registered both as the loaded-ad listener and as the
        // AdListener, so load results and events reach the same object.
        NativeAdViewListener adViewListener = new NativeAdViewListener();

        adLoaderBuilder.forNativeAd(adViewListener)
                .withAdListener(adViewListener)
                .withNativeAdOptions(adOptions)
                .build()
                .loadAd(adManagerAdRequest);
    }

    @Override
    public void registerViewForInteraction(PAGMViewBinder binder, List<View> clickableViews) {
        NativeAdView nativeAdView = new NativeAdView(mContext);

        ViewGroup containerViewGroup = binder.getContainerViewGroup();

        nativeAdView.setHeadlineView(binder.getTitleTextView());
        nativeAdView.setBodyView(binder.getDescriptionTextView());
        nativeAdView.setCallToActionView(binder.getCallToActionButtonView());
        nativeAdView.setIconView(binder.getIconImageView());
        // The binder's logo layout is registered as the advertiser view.
        nativeAdView.setAdvertiserView(binder.getLogoLayout());
        // getMediaView returns the MediaView set in prepareUnifiedNativeAd, so the cast holds for
        // ads loaded by this class.
        nativeAdView.setMediaView((MediaView) getMediaView());
        // The ad is attached after all asset views are assigned, so the binding covers each of
        // them.
        nativeAdView.setNativeAd(mUnifiedNativeAd);

        // Each call adds a new NativeAdView that fills the container.
        containerViewGroup.addView(nativeAdView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void unregisterView() {
        // This releases the loaded ad; the view added by registerViewForInteraction stays in its
        // container.
        mUnifiedNativeAd.destroy();
    }

    public class NativeAdViewListener extends AdListener
            implements  NativeAd.OnNativeAdLoadedListener {

        /**
         * The private constructor means only GAMNativeAd creates this listener.
         */
        private NativeAdViewListener() {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // A load failure reports the SDK's code and message and leaves mUnifiedNativeAd
            // unchanged.
            mCallback.onFailure(new PAGMErrorModel(adError.getCode(), adError.getMessage()));
        }

        @Override
        public void onAdImpression() {
            if (pagmNativeAdCallback != null) {
                pagmNativeAdCallback.onAdShowed();
            }
        }

        @Override
        public void onAdOpened() {
            // Opening the ad is reported to the PAGM callback as a click.
            if (pagmNativeAdCallback != null) {
                pagmNativeAdCallback.onAdClicked();
            }
        }

        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            // The ad is stored and its assets copied before onSuccess, so the caller can read the
            // title, icon and media view inside that callback.
            mUnifiedNativeAd = nativeAd;
            prepareUnifiedNativeAd(nativeAd);
            mCallback.onSuccess(GAMNativeAd.this);
        }

    }
}
