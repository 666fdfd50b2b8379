/*
 * Covers the splash screen's open ad. By default the ad is placed in the splash container, and its
 * button, found with StubServerFixture.button, leads on to the main screen. With ad_open set to
 * admob, the ad appears instead as a view with a "Close ad" description. Once the ad is shown, a
 * second launch and the progress-bar timeout both leave it up. The server is started once for the
 * class, and the remote config values set by the later two tests are cleared afterwards.
 */
package com.albemex.drama.newui.page;

import static com.albemex.drama.StubServerFixture.waitFor;
import static com.albemex.drama.StubServerFixture.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.albemex.drama.StubServerFixture;
import com.albemex.drama.ad.AdCache;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;


import adconfig.AdPlacementConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashOpenAdTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the stub server once for all tests, since each splash here loads its ad from it.
        StubServerFixture.url();
    }

    @Test
    public void splashShowsTheOpenAdInItsContainerAndGoesOnToTheMainScreenWhenItCloses() throws Exception {
        NewWelcomeActivity splash = Robolectric.buildActivity(NewWelcomeActivity.class).setup().get();
        // The splash must not move on while the ad is up, so nothing may have been started yet.
        waitFor(() -> button(splash.binding.splashContainer) != null);
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);

        // Closing the ad is what starts the main screen and finishes the splash.
        button(splash.binding.splashContainer).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The main screen built from the splash's own intent must show three tabs and three pages.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        assertEquals(3, main.binding.tab.getChildCount());
        assertEquals(3, main.binding.pager.getAdapter().getItemCount());
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches descriptions that contain
     * the text, ignoring case. The first match is returned, or null when there is none.
     */
    static View closeAd(View content) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        content.findViewsWithText(found, "Close ad", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void withRemoteConfigOnAdmobTheSplashShowsTheAdmobOpenAd() throws Exception {
        FirebaseRemoteConfig.StandIn.setValue("ad_config", "{\"ad_open\":\"admob\"}");
        // The finally block clears the remote config even when an assertion fails, so admob does
        // not leak into later tests.
        try {
            NewWelcomeActivity splash = Robolectric.buildActivity(NewWelcomeActivity.class).setup().get();
            View content = splash.findViewById(android.R.id.content);
            waitFor(() -> closeAd(content) != null);
            // The admob ad is not placed in the splash container, so no container button may
            // exist.
            assertTrue(button(splash.binding.splashContainer) == null);
            // assertEquals against Boolean.FALSE fails for a missing (null) entry as well as for
            // TRUE.
            assertEquals(Boolean.FALSE, AdCache.INSTANCE.getSplashAds().get(AdPlacementConfig.firstAdPlatform));

            closeAd(content).performClick();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            FirebaseRemoteConfig.StandIn.clear();
        }
    }

    @Test
    public void aSecondLaunchDuringTheSplashLeavesTheShownAdUpUntilItCloses() throws Exception {
        // the bar's timeout, here 3 s, comes before the ad's own 5 s
        FirebaseRemoteConfig.StandIn.setValue("ad_config", "{\"load_time\":3}");
        ActivityController<NewWelcomeActivity> controller = Robolectric.buildActivity(NewWelcomeActivity.class).setup();
        NewWelcomeActivity splash = controller.get();
        // Delivers a second launch to the same running splash through onNewIntent.
        controller.newIntent(new Intent(splash, NewWelcomeActivity.class));
        waitFor(() -> button(splash.binding.splashContainer) != null);
        // Four seconds passes the 3 s bar timeout while the ad is still up. Nothing may start,
        // because the shown ad keeps the splash waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);

        button(splash.binding.splashContainer).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        FirebaseRemoteConfig.StandIn.clear();
    }
}
