/*
 * Opens NewTreasurePopup on a plain Activity and checks that a watched reward ad credits coins
 * through the server. A fresh device starts at a count of zero. The popup shows its loading view,
 * the reward ad appears over the activity, and the ad's button is pressed after six simulated
 * seconds. The test then waits for the obtain view and for the count's second value to reach 10.
 */
package com.albemex.drama.newui.page.popup;

import static com.albemex.drama.StubServerFixture.waitFor;
import static com.albemex.drama.StubServerFixture.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.albemex.drama.newui.DataManager;
import com.albemex.drama.StubServerFixture;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewTreasurePopupTest {
    /**
     * Server URL captured once for the class.
     */
    static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        url = StubServerFixture.url();
    }

    @Test
    public void watchedRewardAdCreditsCoinsThroughTheServerAndShowsTheRewardPrompt() throws Exception {
        StubServerFixture.newDevice();
        // A fresh device starts at a count of 0, so the later value of 10 can only come from this
        // reward.
        assertEquals(0, (int) DataManager.INSTANCE.getCountLiveData().getValue().getSecond());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewTreasurePopup popup = new NewTreasurePopup(activity);
        // The popup is given the activity in the constructor and again through setMActivity before
        // show.
        popup.setMActivity(activity);
        popup.show();
        assertEquals(View.VISIBLE, popup.binding.contentLoading.getVisibility());

        // the reward ad loads and shows over the activity; the reward comes after it has played
        View content = activity.findViewById(android.R.id.content);
        // Waits for the ad's button, located by StubServerFixture.button, in the activity's
        // content view.
        waitFor(() -> button(content) != null);
        // Lets six simulated seconds pass, so the ad has played before its button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        button(content).performClick();

        waitFor(() -> popup.binding.contentObtain.getVisibility() == View.VISIBLE);
        // The credited count is read back from DataManager's live data, updated after the server's
        // reply.
        waitFor(() -> DataManager.INSTANCE.getCountLiveData().getValue().getSecond() == 10);
    }
}
