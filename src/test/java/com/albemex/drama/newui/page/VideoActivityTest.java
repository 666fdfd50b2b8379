/*
 * Exercises the drama player screen against the stub server's catalogue: the episode grid,
 * playback speed, favourites, the watch history on leaving, end-of-drama and exit recommendations,
 * long-press 2x playback, recreation and the review dialog. setUp sets the app language and turns
 * off interstitials, then waits until the feed list has loaded. The open helper starts the screen
 * on a drama and episode and waits until that episode has really played. Robolectric draws
 * nothing, so surfacesAvailable is called while waiting to fire the TextureView listener that
 * starts playback. Speed is read from LocationPlayItemFragment's global speed.
 */
package com.albemex.drama.newui.page;

import static com.albemex.drama.StubServerFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.albemex.drama.R;
import com.albemex.drama.newui.DataManager;
import com.albemex.drama.newui.GlobalStorage;
import com.albemex.drama.newui.bean.LocalCacheRecordBean;
import com.albemex.drama.newui.page.fragment.LocationPlayItemFragment;
import app.review.ReviewDialogs;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.albemex.drama.StubServerFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /** Runs the main looper until the condition holds (network answers arrive on other threads). */

    @Before
    public void setUp() throws Exception {
        // Starts the stub server before anything loads the catalogue.
        StubServerFixture.url();
        // A fixed language enum, so the titles checked below come out the same in each run.
        GlobalStorage.INSTANCE.setAppLanguageEnum(2);
        // no interstitials between episodes or on leaving
        FirebaseRemoteConfig.StandIn.clear();
        // Without these two flags, interstitials could be shown between episodes or on leaving.
        FirebaseRemoteConfig.StandIn.setValue("ad_config", "{\"switch_insert_buy\":false,\"back_insert_buy\":false}");
        // the start-up's content-language setting, which empties the catalogue cache
        shadowOf(Looper.getMainLooper()).idle();
        boolean[] loaded = {false};
        // The callback sets the flag only for a non-null, non-empty list, so setUp ends once there
        // are dramas to open.
        DataManager.INSTANCE.getFeedListAsync(list -> { loaded[0] = list != null && !list.isEmpty(); return Unit.INSTANCE; });
        waitFor(() -> loaded[0]);
    }

    static VideoActivity open(long dramaId, int episode) throws Exception {
        // expectPlayIndex asks the screen to start on the given episode rather than its default.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("dramaId", dramaId).putExtra("source", "home").putExtra("expectPlayIndex", episode);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // Each poll calls surfacesAvailable again, because new TextureViews are attached as pages
        // load. The wait ends when the requested episode is both current and recorded as played.
        waitFor(() -> {
            surfacesAvailable(activity.getWindow().getDecorView());
            return activity.getCurrentEpisode() == episode
                    && activity.getPlayViewModel().getPlayedEpisodes().contains(episode);
        });
        return activity;
    }

    /** Robolectric draws nothing, so the system's "surface ready" call that starts series playback is made here. */
    static void surfacesAvailable(View view) {
        // The tag on R.id.main marks a view whose listener was already called, so a later pass
        // does not start it twice. Detached views are skipped.
        if (view instanceof TextureView && view.getTag(R.id.main) == null && view.isAttachedToWindow()) {
            view.setTag(R.id.main, true);
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        }
        if (view instanceof ViewGroup) {
            // Walks every child depth-first, so texture views nested in pagers and fragments are
            // reached.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) surfacesAvailable(((ViewGroup) view).getChildAt(i));
        }
    }

    static void clickItem(RecyclerView list, int position) throws Exception {
        // Rows may not be bound yet, so this waits for the holder at that adapter position before
        // clicking it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void opensTheDramaWithItsEpisodesAndPlaysThePickedOne() throws Exception {
        VideoActivity activity = open(1002, 1);
        View root = activity.findViewById(R.id.main);
        assertEquals("Wrong Room, Right Guy", ((android.widget.TextView) root.findViewById(R.id.tv_title_1)).getText().toString());
        RecyclerView grid = root.findViewById(R.id.rvLastPage);
        // Drama 1002 has nine episodes in the grid.
        assertEquals(9, grid.getAdapter().getItemCount());

        root.findViewById(R.id.btn_all_index).performClick();
        // Grid positions count from 0, so position 2 is episode 3, which the next two lines expect
        // as current and stored.
        clickItem(grid, 2);
        waitFor(() -> activity.getCurrentEpisode() == 3);
        assertEquals(3, DataManager.INSTANCE.getWatchIndex(1002));
    }

    @Test
    public void speedAndFavouriteChangeAndAreKept() throws Exception {
        VideoActivity activity = open(9001, 2);
        View root = activity.findViewById(R.id.main);
        View speed = root.findViewById(R.id.ll_operation), label = root.findViewById(R.id.tv_current_speed);
        assertTrue(speed.isShown());
        speed.performClick();
        // Position 3 in the speed list is the one that shows as "1.5x".
        clickItem(root.findViewById(R.id.rv_speed_item), 3);
        assertEquals("1.5x", ((android.widget.TextView) label).getText().toString());
        // the other controls stay reachable, and the label sets the speed back
        for (int id : new int[] {R.id.btn_favorite, R.id.btn_all_index, R.id.tv_current_speed}) assertTrue(root.findViewById(id).isShown());
        // While a speed other than the default is set, the label shows and the operation control
        // hides.
        assertTrue(!speed.isShown());
        label.performClick();
        clickItem(root.findViewById(R.id.rv_speed_item), 1);
        // Picking position 1 brings back the operation control and hides the label.
        assertTrue(speed.isShown() && !label.isShown());
        label.performClick();
        clickItem(root.findViewById(R.id.rv_speed_item), 3);
        // the next episode plays at the chosen speed
        root.findViewById(R.id.btn_all_index).performClick();
        // Position 4 is episode 5. The speed chosen just before must carry over to it.
        clickItem(root.findViewById(R.id.rvLastPage), 4);
        waitFor(() -> {
            surfacesAvailable(activity.getWindow().getDecorView());
            return activity.getCurrentEpisode() == 5;
        });
        assertEquals(1.5f, LocationPlayItemFragment.Companion.getGlobalSpeed(), 0f);

        // Reading the state first lets the test work whether or not 9001 was already a favourite.
        boolean before = DataManager.INSTANCE.isFavorite(9001);
        root.findViewById(R.id.btn_favorite).performClick();
        assertEquals(!before, DataManager.INSTANCE.isFavorite(9001));
        VideoActivity again = open(9001, 5);
        // A freshly opened page must read the changed favourite state into its view model.
        assertEquals(!before, again.getPlayViewModel().favoriteLiveData().getValue());
    }

    @Test
    public void leavingKeepsTheDramaInTheWatchHistory() throws Exception {
        VideoActivity activity = open(1001, 4);
        // Read before leaving, so the next assertion can expect exactly one more exit.
        int exits = GlobalStorage.INSTANCE.getExitCount();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        LocalCacheRecordBean record = null;
        // Keeps the last matching record. If 1001 is missing, record stays null and the next line
        // throws a NullPointerException.
        for (LocalCacheRecordBean r : DataManager.INSTANCE.getLocalRecordList()) if (r.getDramaId() == 1001) record = r;
        assertEquals(4, record.getWatchIndex());
        assertEquals(exits + 1, GlobalStorage.INSTANCE.getExitCount());
    }

    @Test
    public void theEndOfTheLastEpisodeOffersTheRecommendations() throws Exception {
        // drama_done names two dramas, and the recommendation list must hold exactly those two.
        FirebaseRemoteConfig.StandIn.setValue("recommend_config", "{\"drama_done\":{\"drama_id\":[1001,9001],\"is_page\":true}}");
        // Episode 9 is the last of 1002's nine episodes.
        VideoActivity activity = open(1002, 9);
        View panel = activity.findViewById(R.id.pager_layout);
        assertEquals(View.GONE, panel.getVisibility());
        // Thirty seconds of looper time lets the last episode run to its end, which shows the
        // panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.pager_rc)).getAdapter().getItemCount());
    }

    @Test
    public void aLongPressPlaysAt2xUntilReleasedEvenJustAfterItStarts() throws Exception {
        VideoActivity activity = open(9001, 2);
        View tip = activity.findViewById(R.id.ll_speed_long_tip);
        long down = SystemClock.uptimeMillis();
        // A touch held 820 ms counts as a long press. open() has just started playback, which is
        // the "just after it starts" case.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(820));
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(2.0f, LocationPlayItemFragment.Companion.getGlobalSpeed(), 0f);
        // The up event uses the same down time, 820 ms later, to release the press. The speed must
        // go back to 1.0.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 820, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(1.0f, LocationPlayItemFragment.Companion.getGlobalSpeed(), 0f);
    }

    @Test
    public void aRecreatedPageKeepsItsTitleAndControls() throws Exception {
        // No expectPlayIndex is given, so the page opens on episode 1, as the wait below expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("dramaId", 9001L).putExtra("source", "home");
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        // Waits for the video fragment before recreating, so the recreation happens on a page that
        // was fully set up.
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.video_content) != null);
        VideoActivity activity = controller.recreate().get();
        View root = activity.findViewById(R.id.main);
        waitFor(() -> {
            surfacesAvailable(activity.getWindow().getDecorView());
            return ((android.widget.TextView) root.findViewById(R.id.tv_title_1)).getText().toString().equals("The Harbour Contract")
                    && activity.getPlayViewModel().getPlayedEpisodes().contains(1);
        });
        root.findViewById(R.id.ll_operation).performClick();
        clickItem(root.findViewById(R.id.rv_speed_item), 3);
        assertEquals(1.5f, LocationPlayItemFragment.Companion.getGlobalSpeed(), 0f);
        root.findViewById(R.id.btn_all_index).performClick();
        // The recreated page's episode grid must list all 24 episodes of 9001.
        assertEquals(24, ((RecyclerView) root.findViewById(R.id.rvLastPage)).getAdapter().getItemCount());
    }

    @Test
    public void backOnTheExitRecommendationsLeavesThePage() throws Exception {
        // With times set to 0, the exit recommendations are offered on the first back.
        FirebaseRemoteConfig.StandIn.setValue("recommend_config", "{\"exit_recommend\":{\"drama_id\":[1001,9001],\"config\":true,\"times\":0}}");
        VideoActivity activity = open(1002, 1);
        // The first back shows the ll_back panel instead of finishing the page.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_back).getVisibility());
        assertTrue(!activity.isFinishing());
        // A second back, made while the panel is up, finishes the page.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGoodReviewOffersTheStorePage() throws Exception {
        // Stores a play status with the values false and 1 so that the review dialog can be
        // offered.
        DataManager.INSTANCE.saveCachedPlayStatus(new ReviewDialogs.ReviewState(false, 1));
        VideoActivity activity = open(1002, 1);
        // If the drama is already a favourite, this click removes it first, so the next click
        // always adds it, and adding is what brings up the review dialog.
        if (Boolean.TRUE.equals(activity.getPlayViewModel().favoriteLiveData().getValue())) activity.findViewById(R.id.btn_favorite).performClick();
        activity.findViewById(R.id.btn_favorite).performClick();
        // Picks layout3 in the dialog, then presses its button, which must lead to the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is a view intent whose data ends with the app's own package id.
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
    }
}
