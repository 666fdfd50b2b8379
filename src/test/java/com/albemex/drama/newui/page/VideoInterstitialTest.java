/*
 * Drives VideoActivity under Robolectric to check when the between-episode interstitial appears.
 * The test sets the remote ad config so the switch interstitial is due after two episode switches,
 * and sets a one-second episode length through a system property. It then advances the main looper
 * one simulated second at a time until the ad's close button shows up. It checks the episode
 * reached at that moment and that one click dismisses the ad. adClose finds that button by walking
 * the view tree, and episode reads the activity's private episode counter.
 */
package com.albemex.drama.newui.page;

import static com.albemex.drama.StubServerFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.albemex.drama.StubServerFixture;
import com.albemex.drama.ad.AdCache;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import adconfig.AdPlacementConfig;

@RunWith(RobolectricTestRunner.class)
public class VideoInterstitialTest {

    /**
     * StubServerFixture.url() is called once for the class, ahead of any activity that contacts
     * the server, so that it is running first.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServerFixture.url();
    }

    /**
     * Depth-first search from v for the first Button whose text equals the fixed close label;
     * returns null when the subtree has none, so a null result means no ad is on screen.
     */
    static Button adClose(View v) {
        if (v instanceof Button && "\u2715".contentEquals(((Button) v).getText())) return (Button) v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = adClose(((ViewGroup) v).getChildAt(i));
            if (b != null) return b;
        }
        return null;
    }

    /**
     * Reads the private currentEpisode field by reflection, because the activity does not expose
     * it; throws if the field is renamed or is not an int.
     */
    static int episode(VideoActivity a) throws Exception {
        Field f = VideoActivity.class.getDeclaredField("currentEpisode");
        f.setAccessible(true);
        return (int) f.get(a);
    }

    @Test
    public void switchInterstitialShowsOnceTheConfiguredNumberOfEpisodeSwitchesIsReached() throws Exception {
        // switch_insert_times is 2, so the ad should be shown only after the second episode
        // switch.
        FirebaseRemoteConfig.StandIn.setValue("ad_config",
                "{\"ad_open\":\"topon\",\"int_open\":\"topon\",\"switch_insert_buy\":true,\"switch_insert_times\":2}");
        // One-second episodes let the looper loop below reach two switches within a few simulated
        // seconds.
        System.setProperty("drama.episode.seconds", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("dramaId", 1001L).putExtra("source", "test");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // The ad listener for the switch placement must be registered before time is advanced, or
        // the switch could pass with no ad ready to show.
        waitFor(() -> AdCache.INSTANCE.isListenerReady(AdPlacementConfig.INSTANCE.getSwitchAdId()));

        View content = video.findViewById(android.R.id.content);
        // Advances simulated time by up to 60 seconds, one second per step, and stops as soon as
        // the close button exists; if it never appears, the click below fails with a null pointer.
        for (int s = 0; s < 60 && adClose(content) == null; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // With two switches configured, the ad is expected once currentEpisode reads 3.
        assertEquals(3, episode(video));
        adClose(content).performClick();
        assertTrue(adClose(content) == null);
        FirebaseRemoteConfig.StandIn.clear();
    }
}
