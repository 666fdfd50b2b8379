/*
 * Adapts a Pangle banner ad to the PAGMBannerAd mediation type. loadAd creates a FrameLayout
 * container, maps the configured size onto one of three supported sizes, and requests an ad. On
 * success the banner view is added into the container and Pf is told. This object is its own
 * interaction listener and forwards show, click and dismiss events to pagmBannerAdCallback.
 * onDestroy releases the loaded banner.
 */
package com.bytedance.sdk.openadsdk.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.factory.IADLoader;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerUtils;
import com.bytedance.sdk.openadsdk.vs.po;

import java.util.ArrayList;
import java.util.Map;

public class PangleBannerAd extends PAGMBannerAd implements PAGBannerAdInteractionListener {

    /**
     * Loaded banner; null until a load succeeds or po(ad, bannerAd) sets it.
     */
    private PAGBannerAd lD;
    /**
     * Container returned by getBannerView; null before loadAd runs.
     */
    private FrameLayout epG;
    private final PAGMBannerAdConfiguration Eg;
    private final PAGMAdLoadCallback<PAGMBannerAd> Pf;

    public PangleBannerAd(PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> callback) {
        this.Eg = configuration;
        this.Pf = callback;
    }

    public static FrameLayout ah(PangleBannerAd ad) {
        return ad.epG;
    }

    /**
     * Supported sizes handed to PAGMBannerUtils.mappingSize. A new list is built on each call.
     */
    public static PAGMBannerUtils.PAGMBannerCollection getBannerSizeCollection() {
        ArrayList<PAGMBannerSize> sizes = new ArrayList<>();
        sizes.add(new PAGMBannerSize(320, 50));
        sizes.add(new PAGMBannerSize(300, 250));
        sizes.add(new PAGMBannerSize(728, 90));
        return new PAGMBannerUtils.PAGMBannerCollection(sizes, true);
    }

    public static PAGBannerAd po(PangleBannerAd ad, PAGBannerAd bannerAd) {
        ad.lD = bannerAd;
        return bannerAd;
    }

    public static PAGMBannerAdConfiguration vs(PangleBannerAd ad) {
        return ad.Eg;
    }

    /**
     * Returns the container, not the Pangle view itself. It is null before loadAd and stays empty
     * until a load succeeds.
     */
    @Override
    public View getBannerView() {
        return this.epG;
    }

    /**
     * Uses the superclass result while no banner has loaded.
     */
    @Override
    public Map<String, Object> getMediaExtraInfo() {
        PangleAd ad = this.lD;
        if (ad != null) {
            return ad.getMediaExtraInfo();
        }
        return super.getMediaExtraInfo();
    }

    /**
     * Returns an empty string when there is no ad or no key, or when the value is not a String.
     */
    @Override
    public String getReqId() {
        try {
            PangleAd ad = this.lD;
            if (ad != null) {
                Map<String, Object> extraInfo = ad.getMediaExtraInfo();
                if (extraInfo != null && extraInfo.containsKey("request_id")) {
                    return (String) extraInfo.get("request_id");
                }
                return "";
            }
        } catch (Throwable unused) {
        }
        return "";
    }


    public void loadAd() {
        po adLoaderFactory = new po();
        Bundle serverParameters = this.Eg.getServerParameters();
        String slotId = serverParameters.getString("adn_slot_id");
        String bidResponse = Eg.getBidResponse();
        // The container is created before the size check, so a failed size mapping still leaves
        // getBannerView returning an empty layout.
        this.epG = new FrameLayout(this.Eg.getContext());
        PAGMBannerSize size = PAGMBannerUtils.mappingSize(serverParameters, this.Eg.getPagBannerSize(), getBannerSizeCollection());
        // When mappingSize returns null, the load stops with error 101 and no request is sent.
        if (size == null) {
            this.Pf.onFailure(new PAGMErrorModel(101, "Invalid banner size."));
            return;
        }
        // Unlike the app open ad, no timeout is set on this request.
        PAGBannerSize pAGBannerSize = new PAGBannerSize(size.getWidth(), size.getHeight());
        PAGRequest request = new PAGBannerRequest(pAGBannerSize);
        request.setAdString(bidResponse);
        PangleMediationAdapter.addExtra(request, serverParameters);
        ((IADLoader) adLoaderFactory.createBannerAdLoader()).loadAd(slotId, request, new PAGBannerAdLoadListener() {
            @Override
            public void onError(int code, String str) {
                // Load failures pass the SDK's code and message through to Pf.
                Pf.onFailure(new PAGMErrorModel(code, str));
            }

            @Override
            public void onAdLoaded(PAGBannerAd ad) {
                po(ad);
            }

            // The listener is set and the view is added before onSuccess. Pf's callback therefore
            // receives a banner whose container already holds the ad and whose events are
            // forwarded.
            public void po(PAGBannerAd ad) {
                PangleBannerAd.this.lD = ad;
                PangleBannerAd.this.lD.setAdInteractionListener(PangleBannerAd.this);
                epG.addView(ad.getBannerView());
                PangleAdapterUtil.setCpmAfterAdLoaded(ad, PangleBannerAd.this, Eg);
                Pf.onSuccess(PangleBannerAd.this);
            }
        });
    }

    /**
     * Does nothing when no banner has loaded.
     */
    @Override
    public void onDestroy() {
        PAGBannerAd pAGBannerAd = this.lD;
        if (pAGBannerAd != null) {
            pAGBannerAd.destroy();
        }
    }

    /**
     * Each interaction event is forwarded only while pagmBannerAdCallback is set.
     */
    @Override
    public void onAdShowed() {
        if (pagmBannerAdCallback != null) {
            pagmBannerAdCallback.onAdShowed();
        }
    }

    @Override
    public void onAdClicked() {
        if (pagmBannerAdCallback != null) {
            pagmBannerAdCallback.onAdClicked();
        }
    }

    @Override
    public void onAdDismissed() {
        if (pagmBannerAdCallback != null) {
            pagmBannerAdCallback.onAdDismissed();
        }
    }

    public static PAGMAdLoadCallback po(PangleBannerAd ad) {
        return ad.Pf;
    }
}
