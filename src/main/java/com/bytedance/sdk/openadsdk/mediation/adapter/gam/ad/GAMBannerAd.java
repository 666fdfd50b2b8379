/*
 * Loads a Google Ad Manager banner view and exposes it to the mediation layer as a PAGMBannerAd.
 * loadAd first checks the ad unit id. It then maps the requested banner size against the sizes
 * GAMUtils offers for the context, and turns the mapped size into an AdSize according to its
 * mapping model. Next it creates an AdManagerAdView, attaches a listener and starts the request.
 * The listener sends the load outcome to the load callback, and sends clicks and impressions to
 * the inherited banner callback. getBannerView and getReqId both read adView, which stays null
 * until loadAd gets past its checks.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.GAMUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class GAMBannerAd extends PAGMBannerAd {

    private final PAGMBannerAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMBannerAd> mCallback;

    /**
     * Created in loadAd after the id and size checks pass, so getBannerView returns null before
     * then. Each later loadAd replaces it with a new view.
     */
    private AdManagerAdView adView;

    public GAMBannerAd(PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> callback) {
        this.mConfiguration = configuration;
        this.mCallback = callback;
    }

    @Override
    public View getBannerView() {
        return adView;
    }

    @Override
    public String getReqId() {
        // Response info is checked as well because the view exists before any response has
        // arrived.
        if (adView != null && adView.getResponseInfo() != null) {
            return adView.getResponseInfo().getResponseId();
        }
        return null;
    }

    public void loadAd() {
        // The slot id comes from the "adn_slot_id" server parameter key.
        String adUnitID = mConfiguration.getServerParameters().getString("adn_slot_id");

        // A null or empty id fails with code 101 before any view is built.
        if (TextUtils.isEmpty(adUnitID)) {
            mCallback.onFailure(new PAGMErrorModel(101,
                    "Failed to load banner ad from AdMob. Missing or invalid adUnitId."));
            return;
        }

        // The mapping combines the server parameters, the size the caller asked for and the sizes
        // GAMUtils lists for this context. A null result means no usable size was found and fails
        // with code 103.
        PAGMBannerSize pagmBannerSize = PAGMBannerUtils.mappingSize(mConfiguration.getServerParameters(), mConfiguration.getPagBannerSize(), GAMUtils.getBannerSizeCollections(mConfiguration.getContext()));

        if (pagmBannerSize == null) {
            mCallback.onFailure(new PAGMErrorModel(103, "Invalid banner size."));
            return;
        }

        PAGMBannerSize.MappingModel mappingModel = pagmBannerSize.getMappingModel();

        AdSize adSize;

        // In pass-through mode the mapped size becomes a custom size; for example, a mapped 350 by
        // 90 becomes AdSize(350, 90).
        if (mappingModel == PAGMBannerSize.MappingModel.DEFAULT_PENETRATE) {
            adSize = new AdSize(pagmBannerSize.getWidth(), pagmBannerSize.getHeight());
        } else if (mappingModel == PAGMBannerSize.MappingModel.ADAPTIVE) {
            // In adaptive mode only the width is used, and the SDK picks the height for an
            // anchored banner in the current orientation.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mConfiguration.getContext(), pagmBannerSize.getWidth());
        } else {
            // Otherwise a standard size is chosen by width. 320 by 50 gives BANNER, and 320 with
            // any other height gives LARGE_BANNER. 300 gives MEDIUM_RECTANGLE whatever the height,
            // 468 gives FULL_BANNER and 728 gives LEADERBOARD. Any other width leaves adSize null.
            if (pagmBannerSize.getWidth() == 320) {
                if (pagmBannerSize.getHeight() == 50) {
                    adSize = AdSize.BANNER;
                } else {
                    adSize = AdSize.LARGE_BANNER;
                }
            } else if (pagmBannerSize.getWidth() == 300) {
                adSize = AdSize.MEDIUM_RECTANGLE;
            } else if (pagmBannerSize.getWidth() == 468) {
                adSize = AdSize.FULL_BANNER;
            } else if (pagmBannerSize.getWidth() == 728) {
                adSize = AdSize.LEADERBOARD;
            } else {
                adSize = null;
            }
        }

        AdManagerAdRequest adManagerAdRequest = GAMUtils.createAdRequest(mConfiguration);

        // The view is built with the configuration's context.
        adView = new AdManagerAdView(mConfiguration.getContext());
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitID);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                if (pagmBannerAdCallback != null) {
                    pagmBannerAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Load failures reach the load callback with the SDK's code and message.
                mCallback.onFailure(new PAGMErrorModel(loadAdError.getCode(), loadAdError.getMessage()));
            }

            @Override
            public void onAdImpression() {
                // An impression is what counts as the banner being shown.
                if (pagmBannerAdCallback != null) {
                    pagmBannerAdCallback.onAdShowed();
                }
            }

            @Override
            public void onAdLoaded() {
                // Success hands over this wrapper; the loaded view is then available through
                // getBannerView.
                mCallback.onSuccess(GAMBannerAd.this);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

        });
        // The listener is attached before the request starts so that the load result cannot be
        // missed.
        adView.loadAd(adManagerAdRequest);
    }
}
