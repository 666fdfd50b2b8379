/*
 * Checks under Robolectric that an Image view is hidden or shown according to the JSON stored
 * under ok_ad_config, and that clicking it starts WActivity. The stub server and the config value
 * are set before the view is built and attached to a plain activity's content frame.
 */
package com.albemex.drama.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.albemex.drama.StubServerFixture;
import com.albemex.drama.newui.page.WActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {

    @Test
    public void floatingIconShowsWhereTheConfigAllowsAndOpensTheOfferWall() throws Exception {
        StubServerFixture.url();
        // With feed_show false and drama_show true, updateState("feed") should give GONE and
        // updateState("drama") should give VISIBLE.
        FirebaseRemoteConfig.StandIn.setValue("ok_ad_config", "{\"feed_show\":false,\"drama_show\":true,\"is_random\":false}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Image icon = new Image(activity);
        activity.setContentView(new FrameLayout(activity));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(icon);

        icon.updateState("feed");
        assertEquals(View.GONE, icon.getVisibility());
        icon.updateState("drama");
        assertEquals(View.VISIBLE, icon.getVisibility());

        icon.performClick();
        // Robolectric records started intents instead of launching them, so the next recorded
        // intent should name WActivity.
        assertEquals(WActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        FirebaseRemoteConfig.StandIn.clear();
    }
}
