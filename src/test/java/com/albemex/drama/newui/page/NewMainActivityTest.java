/*
 * Checks three behaviours of the main screen. The entry recommendation popup appears only when the
 * remote config turns it on. A drama passed in the start intent opens in the player, and
 * recreating the screen does not open the player again. The continue card shows the episode text
 * for the saved watch record. Each test calls StubServerFixture.url() before building the screen,
 * and idles the main looper so posted start-up work runs before the checks.
 */
package com.albemex.drama.newui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.albemex.drama.R;
import com.albemex.drama.StubServerFixture;
import com.albemex.drama.newui.DataManager;
import com.albemex.drama.newui.page.popup.RecommendPopup;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    @Test
    public void entryRecommendationShowsOnlyWhenRemoteConfigTurnsItOn() throws Exception {
        StubServerFixture.url();
        // notifications allowed: no permission guide
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The first build has no recommend_config set, so no dialog may appear once the looper has
        // run.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // Turns on enter_drama with two drama ids. The second screen built after this reads the
        // new value.
        FirebaseRemoteConfig.StandIn.setValue("recommend_config", "{\"enter_drama\":{\"config\":true,\"drama_id\":[9001,9002]}}");
        Robolectric.buildActivity(NewMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The popup view is the first child of the dialog's content frame, so this checks that the
        // dialog shown is the recommendation popup and not some other dialog.
        assertTrue(((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof RecommendPopup);
    }

    @Test
    public void dramaItIsStartedWithOpensInThePlayer() throws Exception {
        StubServerFixture.url();
        // The screen reads the drama from the long extra dramaId. A plain int extra would not
        // match getLongExtra on the player side.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class)
                .putExtra("dramaId", 9001L).putExtra("deeplinkType", "deeplink");
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class, start).setup();
        NewMainActivity main = controller.get();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Skips any other started activities until the player's intent. If no player was started,
        // next ends as null and the next line fails with a NullPointerException.
        while (next != null && !next.getComponent().getClassName().equals(VideoActivity.class.getName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(9001L, next.getLongExtra("dramaId", -1));

        // made again (as a language change does), the screen opens no second player
        while (shadowOf(main).getNextStartedActivity() != null) { }
        // recreate() builds a new instance from the same intent, as a configuration change such as
        // a language switch does. The queue was drained first so intents left by the first
        // instance are not read as the new one's.
        controller.recreate();
        for (Intent again; (again = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            assertNotEquals(VideoActivity.class.getName(), again.getComponent().getClassName());
        }
    }

    @Test
    public void continueCardShowsTheEpisodeThatItsTapPlays() throws Exception {
        StubServerFixture.url();
        // the start-up's content-language setting, which empties the catalogue cache
        shadowOf(Looper.getMainLooper()).idle();
        ShortPlay[] drama = {null};
        // Takes the first drama of the feed, so the test works with whatever catalogue the stub
        // server serves.
        DataManager.INSTANCE.getFeedListAsync(list -> { drama[0] = list.iterator().next(); return Unit.INSTANCE; });
        StubServerFixture.waitFor(() -> drama[0] != null);
        // Stores a watch record at episode 3 for that drama before the main screen is built, so
        // the continue card has something to show.
        DataManager.INSTANCE.saveWatchRecord(drama[0].id, 3);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ((androidx.viewpager2.widget.ViewPager2) main.findViewById(R.id.pager)).setCurrentItem(1, false);
        StubServerFixture.waitFor(() -> main.findViewById(R.id.btom_tj).getVisibility() == View.VISIBLE);
        // The expected text is the stored watch index, a slash, then the episode total. For
        // example, index 3 of a 24-episode drama reads "3/24".
        assertEquals(DataManager.INSTANCE.getWatchIndex(drama[0].id) + "/" + drama[0].total, ((TextView) main.findViewById(R.id.msg)).getText().toString());
    }
}
