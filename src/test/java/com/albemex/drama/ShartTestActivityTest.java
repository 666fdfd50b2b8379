/*
 * Exercises the native ad flow of ShartTestActivity. It loads the ad at share_ad_position with the
 * load button, waits until AdManager reports a loaded format, shows the ad, then clicks its
 * install and close controls. Results are judged from the view tree and from messages logged under
 * the AppLogger tag, which Robolectric's ShadowLog captures.
 */
package com.albemex.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShartTestActivityTest {

    /**
     * Depth-first search for the first NativeAdView under v. It returns null when none is
     * attached, which is how the test tells that the ad was removed.
     */
    static NativeAdView adView(View v) {
        if (v instanceof NativeAdView) return (NativeAdView) v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            NativeAdView a = adView(((ViewGroup) v).getChildAt(i));
            if (a != null) return a;
        }
        return null;
    }

    static boolean logged(String text) {
        // Matches by substring, so each expected text below only needs to be a fragment of the
        // logged message.
        return ShadowLog.getLogsForTag("AppLogger").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void loadThenShowPutsTheNativeAdOnScreenAndTheListenerGetsImpressionAndClose() throws Exception {
        ShartTestActivity activity = Robolectric.buildActivity(ShartTestActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        activity.binding.loadAdButton.performClick();
        // Loading is asynchronous; await runs the main looper until the format is known or ten
        // seconds pass. Its result is not asserted here, so a timeout appears later as a null ad
        // view.
        StubServerFixture.await(() -> ads.AdManager.INSTANCE.loadedFormat("share_ad_position") != null);

        activity.binding.showAdButton.performClick();
        NativeAdView ad = adView(content);
        assertNotNull(ad);
        assertTrue(logged("onAdImpression ShareShowInfo(position=share_ad_position"));
        ad.findViewById(R.id.native_ad_install_btn).performClick();
        assertTrue(logged("onAdClicked"));

        ad.findViewById(R.id.native_ad_close).performClick();
        assertNull(adView(content));
        assertTrue(logged("onAdClosed  null"));
        // The ad was shown once: a second show has nothing and closes at once.
        activity.binding.showAdButton.performClick();
        assertNull(adView(content));
        // Exactly two onAdClosed messages: one from the close button, one from the second show
        // that had no ad.
        assertEquals(2, ShadowLog.getLogsForTag("AppLogger").stream().filter(l -> l.msg.contains("onAdClosed")).count());
    }
}
