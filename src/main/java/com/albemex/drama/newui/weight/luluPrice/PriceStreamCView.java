/*
 * Animates a TextView from one price string to another by rebuilding the text on each animator
 * frame. setText(price, animate) captures the old and new text and starts a ValueAnimator whose
 * fraction goes to frame, which places each character along its character list as found by listOf.
 * Nothing rolls until setCharacterLists is called, since the lists start empty.
 */
package com.albemex.drama.newui.weight.luluPrice;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Price text that rolls to a new price: each character found in the character lists scrolls from
 * its old value to its new one; other characters change at once.
 */
public class PriceStreamCView extends AppCompatTextView {

    public enum ScrollDirection { ANY, UP, DOWN }

    private ScrollDirection preferredScrollingDirection = ScrollDirection.ANY;
    private String[] characterLists = new String[0];
    private long animationDuration;
    private TimeInterpolator animationInterpolator;
    private ValueAnimator animator;

    public PriceStreamCView(Context context) {
        this(context, null);
    }

    public PriceStreamCView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDirection getPreferredScrollingDirection() { return preferredScrollingDirection; }

    public void setPreferredScrollingDirection(ScrollDirection d) { preferredScrollingDirection = d; }

    public void setCharacterLists(String... lists) { characterLists = lists; }

    public long getAnimationDuration() { return animationDuration; }

    public void setAnimationDuration(long ms) { animationDuration = ms; }

    public TimeInterpolator getAnimationInterpolator() { return animationInterpolator; }

    public void setAnimationInterpolator(TimeInterpolator i) { animationInterpolator = i; }

    /** Shows the price, rolling from the one shown before when animate is set. */
    public void setText(String price, boolean animate) {
        final String from = getText() == null ? "" : getText().toString();
        final String to = price == null ? "" : price;
        // A running roll is cancelled so its frames do not overwrite the new price.
        if (animator != null) animator.cancel();
        // With no animation, no duration, nothing shown before or the same text, the new price is
        // set at once.
        if (!animate || animationDuration <= 0 || from.isEmpty() || from.equals(to)) {
            setText(to);
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        if (animationInterpolator != null) animator.setInterpolator(animationInterpolator);
        animator.addUpdateListener(a -> setText(frame(from, to, a.getAnimatedFraction())));
        animator.start();
    }

    private String frame(String from, String to, float f) {
        StringBuilder sb = new StringBuilder();
        // The strings are aligned at their right ends: from "9.99" to "10.99" the shift is 1, so
        // the leading "1" has no old character and shows directly.
        int shift = to.length() - from.length();
        for (int i = 0; i < to.length(); i++) {
            char c = to.charAt(i);
            int j = i - shift;
            String list = listOf(c);
            // The last frame always gives exactly the new text.
            if (f >= 1f || list == null || j < 0 || j >= from.length() || list.indexOf(from.charAt(j)) < 0) {
                sb.append(c);
                continue;
            }
            int n = list.length(), a = list.indexOf(from.charAt(j)), b = list.indexOf(c);
            int step;
            switch (preferredScrollingDirection) {
                // With the digit list, 9 to 0 steps +1 going UP, -9 going DOWN, and -9 for ANY,
                // which takes the plain difference.
                case UP: step = (b - a + n) % n; break;
                case DOWN: step = -((a - b + n) % n); break;
                default: step = b - a;
            }
            // The double modulo wraps negative positions back into the list.
            sb.append(list.charAt(((a + (int) (step * f)) % n + n) % n));
        }
        return sb.toString();
    }

    private String listOf(char c) {
        for (String l : characterLists) if (l.indexOf(c) >= 0) return l;
        return null;
    }
}
