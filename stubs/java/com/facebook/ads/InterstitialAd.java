/* Stand-in for Meta Audience Network's InterstitialAd (no Meta servers here): a load succeeds, on the
 * main thread, unless the placement id is empty; show puts a plain full-screen view (the text "Ad"
 * and a close button) over the activity's content and fires displayed / impression, then dismissed
 * on close. Given no activity, the ad counts as shown and closed at once. */
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The Audience Network SDK shows interstitials in its own activity; this stub instead overlays a
 * view on the host activity's content, and with no activity reports displayed, impression and
 * dismissed at once.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded, destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public final class LoadConfig {
        final InterstitialAdListener listener;
        final String bid;
        LoadConfig(InterstitialAdListener l, String bid) { listener = l; this.bid = bid; }
    }

    public final class LoadConfigBuilder {
        private InterstitialAdListener l;
        private String bid;
        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) { l = listener; return this; }
        public LoadConfigBuilder withBid(String bidPayload) { bid = bidPayload; return this; }
        public LoadConfig build() { return new LoadConfig(l, bid); }
    }

    public LoadConfigBuilder buildLoadAdConfig() { return new LoadConfigBuilder(); }

    /**
     * Unlike the SDK, which loads the bid payload over the network, this stub ignores the bid and
     * succeeds for any non-empty placement id.
     */
    public void loadAd(LoadConfig config) {
        listener = config.listener;
        main.post(() -> {
            if (destroyed) return;
            if (placementId == null || placementId.isEmpty()) {
                if (listener != null) listener.onError(this, new AdError(AdError.INTERNAL_ERROR_CODE, "Placement id is empty."));
            } else {
                loaded = true;
                if (listener != null) listener.onAdLoaded(this);
            }
        });
    }

    public boolean show() {
        if (!loaded || destroyed) return false;
        loaded = false;
        InterstitialAdListener l = listener;
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        if (!(c instanceof Activity) || ((Activity) c).isFinishing()) {
            if (l != null) { l.onInterstitialDisplayed(this); l.onLoggingImpression(this); l.onInterstitialDismissed(this); }
            return true;
        }
        Activity activity = (Activity) c;
        ViewGroup root = activity.findViewById(android.R.id.content);
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.BLACK);
        view.setClickable(true);
        TextView text = new TextView(activity);
        text.setText("Ad");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> { if (l != null) l.onAdClicked(this); });
        view.addView(text, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(activity);
        close.setText("Close");
        close.setContentDescription("Close ad");
        close.setOnClickListener(v -> {
            root.removeView(view);
            if (l != null) l.onInterstitialDismissed(this);
        });
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        root.addView(view, new ViewGroup.LayoutParams(-1, -1));
        if (l != null) { l.onInterstitialDisplayed(this); l.onLoggingImpression(this); }
        return true;
    }

    @Override public String getPlacementId() { return placementId; }
    @Override public void destroy() { destroyed = true; loaded = false; }
}
