/* Stand-in for Google Mobile Ads' NativeAdView: setNativeAd records the impression once and makes a
 * click on the call-to-action view an ad click (not for a destroyed ad). */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) { super(context); }

    public void setHeadlineView(View v) { headlineView = v; }
    public void setBodyView(View v) { bodyView = v; }
    public void setCallToActionView(View v) { callToActionView = v; }
    public View getHeadlineView() { return headlineView; }
    public View getBodyView() { return bodyView; }
    public View getCallToActionView() { return callToActionView; }

    public void setNativeAd(NativeAd ad) {
        if (ad == null || ad == nativeAd || ad.isDestroyed()) return;
        nativeAd = ad;
        if (callToActionView != null) callToActionView.setOnClickListener(v -> { if (!ad.isDestroyed()) ad.adListener.onAdClicked(); });
        ad.adListener.onAdImpression();
    }
}
