/* Stand-in for the shared part of Google Mobile Ads full-screen ads (app open, interstitial, rewarded):
 * a load succeeds, on the main thread, unless the ad unit id is empty; show puts a plain full-screen
 * view (the text "Ad" and a close button) over the activity's content and fires the callbacks, with
 * an impression value computed from the ad unit id. Not a class of the real SDK. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class StandInFullScreenAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected StandInFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        responseInfo = new ResponseInfo(new AdapterResponseInfo("Stand-in ad network", adUnitId));
    }

    /** Posts the load result to the main thread: fails for an empty ad unit id. */
    protected static <T> void deliver(String adUnitId, T ad, AdLoadCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: the ad unit id is empty."));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public ResponseInfo getResponseInfo() { return responseInfo; }
    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }
    public void setFullScreenContentCallback(FullScreenContentCallback c) { fullScreenContentCallback = c; }
    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }
    public void setOnPaidEventListener(OnPaidEventListener l) { onPaidEventListener = l; }

    /** 1,000 to 99,999 micros (USD), fixed for a given ad unit id. */
    AdValue impressionValue() {
        return new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", 1000 + (adUnitId.hashCode() & 0x7fffffff) % 99000);
    }

    protected void present(Activity activity, OnUserEarnedRewardListener reward) {
        FullScreenContentCallback cb = fullScreenContentCallback;
        if (shown || activity == null || activity.isFinishing()) {
            if (cb != null) cb.onAdFailedToShowFullScreenContent(shown
                    ? new AdError(1, "The ad has already been shown.")
                    : new AdError(3, "The app is not in the foreground."));
            return;
        }
        shown = true;
        ViewGroup root = activity.findViewById(android.R.id.content);
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.BLACK);
        view.setClickable(true);
        TextView text = new TextView(activity);
        text.setText("Ad");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> { if (fullScreenContentCallback != null) fullScreenContentCallback.onAdClicked(); });
        view.addView(text, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(activity);
        close.setText("Close");
        close.setContentDescription("Close ad");
        close.setOnClickListener(v -> {
            root.removeView(view);
            if (reward != null) reward.onUserEarnedReward(new RewardItem());
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        root.addView(view, new ViewGroup.LayoutParams(-1, -1));
        if (cb != null) { cb.onAdShowedFullScreenContent(); cb.onAdImpression(); }
        if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(impressionValue());
    }
}
