/* Stand-in for Google Mobile Ads' AppOpenAd (see StandInFullScreenAd). */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInFullScreenAd;

public class AppOpenAd extends StandInFullScreenAd {
    AppOpenAd(String adUnitId) { super(adUnitId); }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}

    /**
     * Ignores context and request; loads any non-empty ad unit id offline.
     */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        deliver(adUnitId, new AppOpenAd(adUnitId), callback);
    }

    public void show(Activity activity) { present(activity, null); }
}
