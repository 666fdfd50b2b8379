/* Stand-in for Google Mobile Ads' AdListener: the events of an ad built by the stand-in AdLoader. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {}
    public void onAdImpression() {}
    public void onAdClicked() {}
}
