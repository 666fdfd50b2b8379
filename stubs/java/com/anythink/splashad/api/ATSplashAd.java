/* Stand-in for the TopOn/AnyThink ads SDK (not served here): splash ad. loadAd() succeeds unless the
 * placement id is empty; show() puts the plain ad view into the container (or the activity), reports
 * show, and dismiss on close or after 5 s (at once
 * when no ad is ready). */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATStandIn;

public class ATSplashAd {
    private static final long SHOW_MS = 5000;
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        ATStandIn.MAIN.post(() -> {
            ready = placementId != null && !placementId.isEmpty();
            if (listener == null) return;
            if (ready) listener.onAdLoaded(false);
            else listener.onNoAdError(ATStandIn.emptyPlacement());
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ready, ready ? new ATAdInfo(placementId, "splash") : null);
    }

    public void show(Activity activity, ViewGroup container, String scenario) {
        ATAdInfo info = new ATAdInfo(placementId, "splash");
        if (!ready || activity == null) {
            if (listener != null) ATStandIn.MAIN.post(() -> listener.onAdDismiss(info, new ATSplashAdExtraInfo()));
            return;
        }
        ready = false;
        boolean[] gone = {false};
        TextView label = ATStandIn.show(activity, container, "Ad", () -> { if (listener != null) listener.onAdClick(info); }, () -> {
            gone[0] = true;
            if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        });
        if (listener != null) listener.onAdShow(info);
        ATStandIn.MAIN.postDelayed(() -> {
            if (gone[0]) return;
            gone[0] = true;
            View ad = (View) label.getParent();
            if (ad.getParent() != null) ((ViewGroup) ad.getParent()).removeView(ad);
            if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        }, SHOW_MS);
    }
}
