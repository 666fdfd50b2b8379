/*
 * Tests the ad loaders against the stub server. It covers the bid between the in-house bid and
 * TopOn on the open placement, the loss, win, impression and click events the server lists at
 * api/click, and reloading an AdMob interstitial once it is spent. The server is started once per
 * class, and each test starts with empty AdCache maps and a fresh plain Activity. waitFor steps
 * the main looper so asynchronous loads and reports can finish.
 */
package com.albemex.drama.ad;

import static com.albemex.drama.StubServerFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.albemex.drama.StubServerFixture;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import adconfig.AdPlacementConfig;
import adcore.AdCallback;
import adcore.AdStatusListener;
import adcore.BaseInterstitialAdLoader;
import ads.meta.MetaInterstitialAdLoader;
import app.ads.topon.TopOnSplashAd;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    static String url;
    Activity activity;

    /**
     * Returns every event the server lists at api/click; the tests search this text for event
     * names.
     */
    String bidEvents() throws Exception {
        try (InputStream in = new URL(url + "api/click").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * ok stays null until either callback fires, and the waits below poll for exactly that.
     */
    static class Status implements AdStatusListener {
        Boolean ok;
        public void onSuccess() { ok = true; }
        public void onError(String errorCode) { ok = false; }
    }

    /**
     * Records which show callbacks fired; every other callback keeps AdCallback's own behaviour.
     */
    static class Events extends AdCallback {
        boolean shown, closed, failed;
        @Override public void onAdShown() { shown = true; }
        @Override public void onAdShowFailed() { failed = true; }
        @Override public void onAdClosed() { closed = true; }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        url = StubServerFixture.url();
    }

    @Before
    public void setUp() throws Exception {
        // AdCache is a shared singleton. Clearing its splash, rewarded and listener maps keeps ads
        // left by an earlier test out of this one.
        AdCache.INSTANCE.getSplashAds().clear();
        AdCache.INSTANCE.getRewardedAds().clear();
        AdCache.INSTANCE.getListeners().clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void whenTopOnPaysMoreTheInHouseBidIsReportedLostAndTheTopOnAdIsKept() throws Exception {
        String id = AdPlacementConfig.firstPlacementId;
        Status status = new Status();
        FunOpenAdManager.INSTANCE.loadAd(activity, id, "ad_open", status);
        waitFor(() -> status.ok != null);
        assertTrue(status.ok);
        // The type of the cached ad tells which side won the bid.
        assertTrue(AdCache.INSTANCE.popRewardedAd(id) instanceof TopOnSplashAd);
        // The loss is reported asynchronously, so the listing is fetched again on each turn. Any
        // exception counts as not yet reported.
        waitFor(() -> {
            try { return bidEvents().contains("BID_LOSS"); } catch (Exception e) { return false; }
        });
    }

    @Test
    public void overAFewLoadsTheInHouseBidWinsIsReportedAndItsAdIsLoadedShownAndClicked() throws Exception {
        // the in-house bid changes from bid to bid; within five it outbids TopOn on the placement
        String id = AdPlacementConfig.firstPlacementId;
        Object ad = null;
        // At most five loads, stopping at the first in-house win. Each load must finish with
        // success before the next one starts.
        for (int i = 0; i < 5 && !(ad instanceof MetaInterstitialAdLoader); i++) {
            Status status = new Status();
            FunOpenAdManager.INSTANCE.loadAd(activity, id, "ad_open", status);
            waitFor(() -> status.ok != null);
            assertTrue(status.ok);
            ad = AdCache.INSTANCE.popRewardedAd(id);
        }
        assertTrue(ad instanceof MetaInterstitialAdLoader);
        // A winning in-house ad carries a positive eCPM, and after the win the manager's default
        // platform is meta.
        assertTrue(((MetaInterstitialAdLoader) ad).getEcpm() > 0.0);
        assertEquals("meta", FunOpenAdManager.INSTANCE.getDefaultAdPlatform());
        waitFor(() -> {
            try { return bidEvents().contains("BID_WIN"); } catch (Exception e) { return false; }
        });

        Events events = new Events();
        ((BaseInterstitialAdLoader) ad).show(activity, "ad_open", "open_cold", System.currentTimeMillis(), events);
        // show sets shown before it returns, so no wait is needed.
        assertTrue(events.shown);
        waitFor(() -> {
            try { return bidEvents().contains("IMP"); } catch (Exception e) { return false; }
        });
        ArrayList<View> adText = new ArrayList<>();
        // The ad's view is found by its "Ad" text. Clicking the first match is what produces the
        // CLICK event the next wait looks for.
        activity.findViewById(android.R.id.content).findViewsWithText(adText, "Ad", View.FIND_VIEWS_WITH_TEXT);
        adText.get(0).performClick();
        waitFor(() -> {
            try { return bidEvents().contains("CLICK"); } catch (Exception e) { return false; }
        });
        // The close control is the first Button in the content tree; clicking it must end in
        // onAdClosed.
        StubServerFixture.button(activity.findViewById(android.R.id.content)).performClick();
        assertTrue(events.closed);

        // a spent ad is not shown again, and its caller hears so and goes on
        Events again = new Events();
        ((BaseInterstitialAdLoader) ad).show(activity, "ad_open", "open_cold", System.currentTimeMillis(), again);
        assertTrue(again.failed);
    }

    @Test
    public void anAdMobInterstitialOnceClosedIsLoadedAfreshForTheNextShow() throws Exception {
        FirebaseRemoteConfig.StandIn.setValue("ad_config", "{\"int_open\":\"admob\"}");
        String id = AdPlacementConfig.INSTANCE.getSwitchAdId();
        Object spent = null;
        for (int i = 0; i < 2; i++) {
            FunInterAdManager.INSTANCE.preloadAd(activity, id, "switch_int");
            Object previous = spent;
            // Waits for a listener that is ready and differs from the one shown in the previous
            // round, which shows that a fresh ad was loaded after the close. previous is a
            // separate local because the lambda needs an effectively final variable.
            waitFor(() -> AdCache.INSTANCE.isListenerReady(id) && AdCache.INSTANCE.getListener(id) != previous);
            spent = AdCache.INSTANCE.getListener(id);
            Events events = new Events();
            ((BaseInterstitialAdLoader) spent).show(activity, "switch_int", "switch", System.currentTimeMillis(), events);
            assertTrue(events.shown);
            StubServerFixture.button(activity.findViewById(android.R.id.content)).performClick();
            assertTrue(events.closed);
        }
        FirebaseRemoteConfig.StandIn.clear();
    }
}
