/* Stand-in for the TopOn/AnyThink ads SDK (not served here): shared plumbing of the stand-in ad formats,
 * the plain full-screen ad view ("Ad" text, a close button) put on the activity or a given container. */
package com.anythink.core.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ATStandIn {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ATStandIn() {
    }

    public static AdError emptyPlacement() {
        return new AdError("-1", "placement id is empty");
    }

    /** Shows the ad view; returns its label so the caller may update it. Clicking the label is a click. */
    public static TextView show(Activity activity, ViewGroup container, String label, Runnable onClick, Runnable onClose) {
        ViewGroup parent = container != null ? container : activity.findViewById(android.R.id.content);
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(Color.BLACK);
        ad.setClickable(true);
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setTextSize(28);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> onClick.run());
        ad.addView(text, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(activity);
        close.setText("\u2715");
        close.setOnClickListener(v -> {
            if (ad.getParent() != null) ((ViewGroup) ad.getParent()).removeView(ad);
            onClose.run();
        });
        ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        parent.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        ad.bringToFront();
        return text;
    }
}
