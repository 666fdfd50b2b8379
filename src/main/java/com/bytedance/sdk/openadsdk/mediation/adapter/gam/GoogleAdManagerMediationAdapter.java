/*
 * Connects the mediation framework to the Google Mobile Ads SDK. initialize starts MobileAds once
 * per process, and the two version getters report the SDK version and the adapter version. Each
 * load method posts work to the UI thread, where it builds the matching GAM ad object from the
 * configuration and callback and calls loadAd, so results reach the caller only through the
 * callback. Interstitial and reward loads pick among several ad classes by the "sub_ad_type"
 * server parameter, and any Throwable from building or loading is reported as
 * ERROR_ADN_INTERNAL_THROWABLE.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.gam;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitializationCompleteCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad.GAMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad.GAMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad.GAMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad.GAMInterstitialRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad.GAMInterstitialRewardInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad.GAMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad.GAMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad.GAMRewardedInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMLog;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class GoogleAdManagerMediationAdapter extends PAGMAdapter {

    private static final String TAG = "GoogleAdManagerMediationAdapter";
    /**
     * Static, so one flag covers every adapter instance; it is set once and never cleared, so
     * MobileAds.initialize runs at most once per process.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();

    @Override
    public String getSDKVersionInfo() {
        // Reports the linked Google Mobile Ads SDK version, not the adapter's own build constant.
        return MobileAds.getVersion().toString();
    }

    /**
     * A second call made while the first initialization is still running gets success at once,
     * before MobileAds has finished.
     */
    @Override
    public void initialize(PAGMInitConfiguration configuration, PAGMInitializationCompleteCallback callback) {
        // Make sure we only initialize Google Mobile Ads SDK once.
        if (initialized.compareAndSet(false, true)) {
            // compareAndSet lets exactly one caller reach this line, even under concurrent calls.
            // Only that caller's callback is passed to the listener; later calls report success
            // to their own callback directly.
            MobileAds.initialize(configuration.getContext(), new OnInitializationCompleteListener() {
                // Success is reported whatever the per-adapter states inside initializationStatus
                // say; they are not inspected.
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    callback.onInitializationSucceeded();
                }
            });
        } else {
            callback.onInitializationSucceeded();
        }
    }


    /**
     * The load method returns before the Runnable runs. The constructor and loadAd both sit inside
     * the try, so a failure in either reaches the callback instead of escaping on the UI thread.
     */
    @Override
    public void loadAppOpenAd(final PAGMAppOpenAdConfiguration configuration, final PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        PAGMUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    GAMAppOpenAd gamAppOpenAd = new GAMAppOpenAd(configuration, callback);
                    gamAppOpenAd.loadAd();
                } catch (Throwable error) {
                    // The failure carries code 104 and the throwable's message, which is appended
                    // as the text null when there is no message; logging happens after the
                    // callback is told.
                    callback.onFailure(new PAGMErrorModel(GAMUtils.ERROR_ADN_INTERNAL_THROWABLE, "Failed to load banner ad from ADN, internal error: " + error.getMessage()));
                    PAGMLog.e(TAG, "loadAppOpenAd", error.getMessage());
                }
            }
        });
    }

    /**
     * Same pattern as loadAppOpenAd: once constructed, GAMBannerAd is handed the callback and the
     * load result comes through it.
     */
    @Override
    public void loadBannerAd(PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> callback) {
        PAGMUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    GAMBannerAd gamBannerAd = new GAMBannerAd(configuration,callback);
                    gamBannerAd.loadAd();
                } catch (Throwable error) {
                    callback.onFailure(new PAGMErrorModel(GAMUtils.ERROR_ADN_INTERNAL_THROWABLE, "Failed to load banner ad from ADN, internal error: " + error.getMessage()));
                    PAGMLog.e(TAG, "loadBannerAd", error.getMessage());
                }
            }
        });
    }

    @Override
    public void loadInterstitialAd(final PAGMInterstitialAdConfiguration configuration, final PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        PAGMUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing key defaults to 16 and lands in the plain interstitial branch; 17
                    // and 18 pick the reward variants, and any other value, for example 5, also
                    // falls through to GAMInterstitialAd.
                    int adType = configuration.getServerParameters().getInt("sub_ad_type", 16);//16: INTERSTITIAL_AD  17: INTERSTITIAL_REWARD_AD 18: INTERSTITIAL_REWARD_INTERSTITIAL_AD
                    if (adType == 17) {
                        GAMInterstitialRewardAd interstitialRewardAd = new GAMInterstitialRewardAd(configuration, callback);
                        interstitialRewardAd.loadAd();
                    } else if(adType == 18) {
                        GAMInterstitialRewardInterstitialAd interstitialRewardInterstitialAd = new GAMInterstitialRewardInterstitialAd(configuration, callback);
                        interstitialRewardInterstitialAd.loadAd();
                    } else {
                        GAMInterstitialAd interstitialAd = new GAMInterstitialAd(configuration, callback);
                        interstitialAd.loadAd();
                    }
                } catch (Throwable error) {
                    // One catch covers all three branches, so a failure in any variant is reported
                    // with the same code.
                    callback.onFailure(new PAGMErrorModel(GAMUtils.ERROR_ADN_INTERNAL_THROWABLE, "Failed to load banner ad from ADN, internal error: " + error.getMessage()));
                    PAGMLog.e(TAG, "loadInterstitialAd", error.getMessage());
                }
            }
        });
    }

    /**
     * Native loading has no sub-type choice: every request builds one GAMNativeAd on the UI
     * thread.
     */
    @Override
    public void loadNativeAd(PAGMNativeAdConfiguration configuration, PAGMAdLoadCallback<PAGMNativeAd> callback) {
        PAGMUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    GAMNativeAd gamNativeAd = new GAMNativeAd(configuration,callback);
                    gamNativeAd.loadAd();
                } catch (Throwable error) {
                    callback.onFailure(new PAGMErrorModel(GAMUtils.ERROR_ADN_INTERNAL_THROWABLE, "Failed to load banner ad from ADN, internal error: " + error.getMessage()));
                    PAGMLog.e(TAG, "loadNativeAd", error.getMessage());
                }
            }
        });
    }

    @Override
    public void loadRewardAd(final PAGMRewardAdConfiguration configuration, final PAGMAdLoadCallback<PAGMRewardAd> callback) {
        PAGMUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing key defaults to 9 and builds a GAMRewardAd; only exactly 10
                    // selects GAMRewardedInterstitialAd, and any other value such as 11 also falls
                    // back to GAMRewardAd.
                    int adType = configuration.getServerParameters().getInt("sub_ad_type", 9);
                    if (adType == 10) {//10: REWARDED_INTERSTITIAL_AD
                        GAMRewardedInterstitialAd rewardedInterstitialAd = new GAMRewardedInterstitialAd(configuration, callback);
                        rewardedInterstitialAd.loadAd();
                    } else {
                        GAMRewardAd rewardAd = new GAMRewardAd(configuration, callback);
                        rewardAd.loadAd();
                    }
                } catch (Throwable error) {
                    // Both reward variants report construction or load throwables here with code
                    // 104 and the message text.
                    callback.onFailure(new PAGMErrorModel(GAMUtils.ERROR_ADN_INTERNAL_THROWABLE, "Failed to load banner ad from ADN, internal error: " + error.getMessage()));
                    PAGMLog.e(TAG, "loadRewardAd", error.getMessage());
                }
            }
        });
    }

    /**
     * @return Adapter version
     */
    @Override
    public String getAdapterVersion() {
        // Fixed at build time in BuildConfig, so it stays the same whatever MobileAds version
        // getSDKVersionInfo reports.
        return BuildConfig.ADAPTER_VERSION;
    }

}
