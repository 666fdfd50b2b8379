/* Stand-in for Google Mobile Ads' NativeAd: a headline, a body and a call to action made from the ad
 * unit id; a NativeAdView showing it reports the impression and the clicks to the loader's AdListener. */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    final AdListener adListener;
    private boolean destroyed;

    /** Made by the stand-in AdLoader only. */
    public NativeAd(String adUnitId, ResponseInfo responseInfo, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
        this.adListener = adListener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public String getHeadline() { return "Ad"; }
    public String getBody() { return "Stand-in native ad for " + adUnitId; }
    public String getCallToAction() { return "Open"; }
    public ResponseInfo getResponseInfo() { return responseInfo; }
    public void destroy() { destroyed = true; }
    boolean isDestroyed() { return destroyed; }
}
