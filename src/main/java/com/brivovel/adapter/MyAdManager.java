/*
 * Bridges a PAGM mediation host to the AppLovin MAX SDK: the host calls initialize, then asks for
 * ads in five formats through the load methods. initialize checks the context and app key, passes
 * privacy flags to AppLovin, and queues the host callback on the shared ApplovinInitManager. The
 * app key read there is stored on this instance and given to each ad wrapper's loadAd, so a load
 * made on an instance before initialize passes null. The initialized flag is static and shared by
 * every instance in the process, while appKey belongs to each instance.
 */
package com.brivovel.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitializationCompleteCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.applovin.ApplovinInitManager;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.brivovel.adapter.ad.AppOpenAd;
import com.brivovel.adapter.ad.BannerAd;
import com.brivovel.adapter.ad.InterstitialAd;
import com.brivovel.adapter.ad.NativeAd;
import com.brivovel.adapter.ad.NativeBannerAd;
import com.brivovel.adapter.ad.RewardAd;

import java.util.concurrent.atomic.AtomicBoolean;

public class MyAdManager extends PAGMAdapter {

    /**
     * Written by every initialize call on this instance, on both the first-call and later-call
     * paths, so the most recent server parameters win; each load method reads it.
     */
    private String appKey;
    /**
     * Static, so a second adapter instance takes the else branch of initialize instead of
     * repeating validation and privacy setup.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();

    @Override
    public String getSDKVersionInfo() {
        // Reports the linked AppLovin SDK version, which is separate from this adapter's own
        // version returned by getAdapterVersion.
        return AppLovinSdk.VERSION;
    }

    @Override
    public void initialize(PAGMInitConfiguration configuration, PAGMInitializationCompleteCallback callback) {
        // Only the first call in the process sets up AppLovin; a call that fails validation lets
        // the next one try again. Later calls take the app key and wait with the others.
        if (initialized.compareAndSet(false, true)) {
            Context context = configuration.getContext();
            Bundle serverParameters = configuration.getServerParameters();
            // Read before the context check, so appKey changes even when validation then fails.
            appKey = serverParameters.getString(MyAdapterUtils.KEY_APP_KEY);
            if (context == null) {
                initialized.set(false);
                callback.onInitializationFailed(MyAdapterUtils.getAdapterError(MyAdapterUtils.ERROR_INVALID_CONTEXT));
                return;
            }
            if (TextUtils.isEmpty(appKey)) {
                initialized.set(false);
                callback.onInitializationFailed(MyAdapterUtils.getAdapterError(MyAdapterUtils.ERROR_INVALID_APP_KEY));
                return;
            }
            // Privacy flags reach AppLovin before the callback is queued, and only on a first call
            // that passes validation, so consent values in later configurations are not applied
            // here.
            MyAdapterUtils.updatePrivacyStatus(context, configuration.getDoNotSell(), configuration.getGdprConsent(), configuration.getChildDirected());
            // This method never signals success itself; the callback is handed to
            // ApplovinInitManager.
            ApplovinInitManager.getInstance().addInitCallback(callback);
        } else {
            // Unlike the first-call path, the key is not checked here and overwrites this
            // instance's appKey even when empty.
            appKey = configuration.getServerParameters().getString(MyAdapterUtils.KEY_APP_KEY);
            ApplovinInitManager.getInstance().addInitCallback(callback);
        }
    }

    @Override
    public void loadAppOpenAd(PAGMAppOpenAdConfiguration pagmAppOpenAdConfiguration, PAGMAdLoadCallback<PAGMAppOpenAd> pagmAdLoadCallback) {
        AppOpenAd appOpenAd = new AppOpenAd(pagmAppOpenAdConfiguration, pagmAdLoadCallback);
        // appKey is null unless initialize ran on this instance.
        appOpenAd.loadAd(appKey);
    }

    @Override
    public void loadBannerAd(PAGMBannerAdConfiguration pagmBannerAdConfiguration, PAGMAdLoadCallback<PAGMBannerAd> pagmAdLoadCallback) {
        Bundle serverParameters = pagmBannerAdConfiguration.getServerParameters();
        // A missing sub_ad_type defaults to 3; only 4 routes to NativeBannerAd, so any other
        // value, such as 3 or 5, builds a regular BannerAd.
        int subAdType = serverParameters.getInt(MyAdapterUtils.KEY_SUB_AD_TYPE, 3);
        if (subAdType == 4) {
            NativeBannerAd bannerAdonBidding = new NativeBannerAd(pagmBannerAdConfiguration, pagmAdLoadCallback);
            bannerAdonBidding.loadAd(appKey);
        } else {
            BannerAd bannerAd = new BannerAd(pagmBannerAdConfiguration, pagmAdLoadCallback);
            bannerAd.loadAd(appKey);
        }
    }

    @Override
    public void loadInterstitialAd(PAGMInterstitialAdConfiguration pagmInterstitialAdConfiguration, PAGMAdLoadCallback<PAGMInterstitialAd> pagmAdLoadCallback) {
        InterstitialAd interstitialAd = new InterstitialAd(pagmInterstitialAdConfiguration, pagmAdLoadCallback);
        interstitialAd.loadAd(appKey);
    }

    @Override
    public void loadNativeAd(PAGMNativeAdConfiguration pagmNativeAdConfiguration, PAGMAdLoadCallback<PAGMNativeAd> pagmAdLoadCallback) {
        NativeAd nativeAd = new NativeAd(pagmNativeAdConfiguration, pagmAdLoadCallback);
        nativeAd.loadAd(appKey);
    }

    @Override
    public void loadRewardAd(PAGMRewardAdConfiguration pagmRewardAdConfiguration, PAGMAdLoadCallback<PAGMRewardAd> pagmAdLoadCallback) {
        RewardAd rewardAd = new RewardAd(pagmRewardAdConfiguration, pagmAdLoadCallback);
        rewardAd.loadAd(appKey);
    }

    @Override
    public PAGMBannerUtils.PAGMBannerCollection supportBannerSizeCollection(Context context) {
        // The context is ignored; every caller gets the same three fixed sizes.
        return MyAdapterUtils.getBannerSizeCollections();
    }

    @Override
    public String getAdapterVersion() {
        // Comes from the generated build constant, not from the SDK.
        return BuildConfig.ADAPTER_VERSION;
    }
}
