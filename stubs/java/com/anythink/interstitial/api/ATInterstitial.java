/* Stand-in for the TopOn/AnyThink ads SDK (not served here): interstitial ad. load() succeeds unless
 * the placement id is empty; show() puts the plain ad view on the activity and reports show, video
 * start, click, video end and close. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub any non-empty placement id loads after one main-thread post with no ad request,
     * unlike the real SDK, which fetches an ad and can fail.
     */
    public void load() {
        ATStandIn.MAIN.post(() -> {
            ready = placementId != null && !placementId.isEmpty();
            if (listener == null) return;
            if (ready) listener.onInterstitialAdLoaded();
            else listener.onInterstitialAdLoadFail(ATStandIn.emptyPlacement());
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ready, ready ? new ATAdInfo(placementId, "interstitial") : null);
    }

    public void show(Activity activity, String scenario) {
        ATInterstitialListener l = listener;
        if (!ready || activity == null) {
            if (l != null) ATStandIn.MAIN.post(() -> l.onInterstitialAdVideoError(new AdError("-2", "ad not ready")));
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, "interstitial");
        ATStandIn.show(activity, null, "Ad", () -> { if (l != null) l.onInterstitialAdClicked(info); }, () -> {
            if (l == null) return;
            l.onInterstitialAdVideoEnd(info);
            l.onInterstitialAdClose(info);
        });
        if (l == null) return;
        l.onInterstitialAdShow(info);
        l.onInterstitialAdVideoStart(info);
    }
}
