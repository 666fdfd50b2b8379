/* Stand-in for the TopOn/AnyThink ads SDK (not served here): rewarded video ad. load() succeeds unless
 * the placement id is empty; show() puts the plain ad view on the activity, reports play start, and
 * after 5 s play end and the reward; closing reports close (no reward if closed earlier). */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private static final long WATCH_MS = 5000;
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATStandIn.MAIN.post(() -> {
            ready = placementId != null && !placementId.isEmpty();
            if (listener == null) return;
            if (ready) listener.onRewardedVideoAdLoaded();
            else listener.onRewardedVideoAdFailed(ATStandIn.emptyPlacement());
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, String scenario) {
        ATRewardVideoListener l = listener;
        ATAdInfo info = new ATAdInfo(placementId, "reward");
        if (!ready || activity == null) {
            if (l != null) ATStandIn.MAIN.post(() -> l.onRewardedVideoAdPlayFailed(new AdError("-2", "ad not ready"), info));
            return;
        }
        ready = false;
        boolean[] closed = {false};
        TextView label = ATStandIn.show(activity, null, "Ad", () -> { if (l != null) l.onRewardedVideoAdPlayClicked(info); }, () -> {
            closed[0] = true;
            if (l != null) l.onRewardedVideoAdClosed(info);
        });
        if (l != null) l.onRewardedVideoAdPlayStart(info);
        ATStandIn.MAIN.postDelayed(() -> {
            if (closed[0]) return;
            label.setText("Ad\nreward granted");
            if (l == null) return;
            l.onRewardedVideoAdPlayEnd(info);
            l.onReward(info);
        }, WATCH_MS);
    }
}
