package com.albemex.drama.newui.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.albemex.drama.StubServerFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import remoteconfig.RemoteConfigManager;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkLaunchTest {

    /**
     * Runs the splash on the intent until it moves on; returns the main-screen intent it starts
     * (the main screen opening its drama in the player is NewMainActivityTest's).
     */
    public static Intent launchThroughSplash(Intent launch) throws Exception {
        StubServerFixture.url();
        NewWelcomeActivity splash = Robolectric.buildActivity(NewWelcomeActivity.class, launch).setup().get();
        // the splash moves on when its progress bar has run for the ad load time
        ShadowLooper.idleMainLooper(RemoteConfigManager.INSTANCE.getAdLoadTime() + 1, TimeUnit.SECONDS);
        StubServerFixture.await(splash::isFinishing);
        Intent main = shadowOf(splash).getNextStartedActivity();
        while (main != null && !NewMainActivity.class.getName().equals(main.getComponent().getClassName())) {
            main = shadowOf(splash).getNextStartedActivity();
        }
        return main;
    }

    @Test
    public void dramaLinkStartsTheAppOnThatDrama() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fundrama://open/id=1002_iap?utm_source=ad"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(NewWelcomeActivity.class.getName(), target.activityInfo.name);

        Intent main = launchThroughSplash(link.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name));
        assertEquals(1002L, main.getLongExtra("dramaId", -1));
        assertEquals("deeplink_iap", main.getStringExtra("deeplinkType"));
    }
}
