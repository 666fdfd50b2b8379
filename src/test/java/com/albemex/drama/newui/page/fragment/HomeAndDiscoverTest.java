/*
 * Hosts the home and discover fragments in a bare FragmentActivity and checks them against the
 * catalogue served by StubServerFixture. setUp fixes the app language, clears the remote config
 * values and idles the main looper, so start-up work finishes before each test. The tests cover
 * the home list and a tap into VideoActivity, a failed load that is followed by a retry, paging
 * and favouriting on the discover pager, and a banner drama that arrives while the screen is
 * stopped. waitFor polls until an asynchronous load has reached the UI.
 */
package com.albemex.drama.newui.page.fragment;

import static com.albemex.drama.StubServerFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.albemex.drama.R;
import com.albemex.drama.newui.DataManager;
import com.albemex.drama.newui.GlobalStorage;
import com.albemex.drama.newui.page.VideoActivity;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.albemex.drama.StubServerFixture;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class HomeAndDiscoverTest {

    @Before
    public void setUp() throws Exception {
        StubServerFixture.url();
        GlobalStorage.INSTANCE.setAppLanguageEnum(2);
        FirebaseRemoteConfig.StandIn.clear();
        // the start-up's content-language setting, which empties the catalogue cache
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds the fragment to the activity's content view with commitNow, so its views exist once
     * this returns.
     */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Fetches the feed through DataManager and waits until the callback reports a non-empty list;
     * the one-element array is a mutable flag the lambda can set. If the list is null or empty,
     * the flag stays false and waitFor keeps polling.
     */
    static void loadCatalogue() throws Exception {
        boolean[] loaded = {false};
        DataManager.INSTANCE.getFeedListAsync(list -> { loaded[0] = list != null && !list.isEmpty(); return Unit.INSTANCE; });
        waitFor(() -> loaded[0]);
    }

    @Test
    public void homeShowsTheCatalogueInSectionsAndATapOpensThePlayer() throws Exception {
        FragmentActivity activity = host(new PurpleFutureFragment());
        RecyclerView rows = activity.findViewById(R.id.content_list);
        List<ShortPlay> feed = DataManager.INSTANCE.getFeedList();
        // title, banner, trending heading, three hot cards, a heading and a row per genre, a grid card per drama
        waitFor(() -> rows.getAdapter().getItemCount() > 6 + feed.size());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_network).getVisibility());

        // By the layout in the comment above, position 0 is the title, 1 the banner, 2 the
        // trending heading and 3 the first hot card, which should open the first feed drama.
        waitFor(() -> rows.findViewHolderForAdapterPosition(3) != null);
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.btn_play).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(feed.get(0).id, started.getLongExtra("dramaId", -1));
    }

    @Test
    public void aFailedCatalogueLoadShowsRetryAndRetryLoadsIt() throws Exception {
        // Empties DataManager's cached feedList by reflection, so the fragment has to fetch the
        // catalogue and meets the failing server.
        java.lang.reflect.Field cached = DataManager.class.getDeclaredField("feedList");
        cached.setAccessible(true);
        ((List<?>) cached.get(DataManager.INSTANCE)).clear();
        String url = StubServerFixture.url();
        // Starts a server on a free port and stops it once its port is known, so the URL below
        // points at a port with nothing listening and every request fails.
        HttpServer dead = stubs.server.StubServer.start(0);
        System.setProperty("drama.server.url", "http://127.0.0.1:" + dead.getAddress().getPort() + "/");
        dead.stop(0);

        FragmentActivity activity = host(new PurpleFutureFragment());
        View retryView = activity.findViewById(R.id.cl_network);
        waitFor(() -> retryView.getVisibility() == View.VISIBLE);

        // Puts the working server URL back before the retry click, so the retry load succeeds and
        // hides the retry view.
        System.setProperty("drama.server.url", url);
        activity.findViewById(R.id.retry).performClick();
        RecyclerView rows = activity.findViewById(R.id.content_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 0 && retryView.getVisibility() == View.GONE);
    }

    @Test
    public void discoverShowsOneDramaAPageASwipeMovesOnAndAFavouriteIsKept() throws Exception {
        loadCatalogue();
        DiscoverFragment discover = new DiscoverFragment();
        FragmentActivity activity = host(discover);
        ViewPager2 pager = activity.findViewById(R.id.pager);
        List<ShortPlay> dramas = DataManager.INSTANCE.getMergedPlayList();
        // Page fragments are looked up by the tags the pager's adapter gives them, which here
        // match positions 0 and 1.
        waitFor(() -> discover.getChildFragmentManager().findFragmentByTag("f0") != null);
        Fragment first = discover.getChildFragmentManager().findFragmentByTag("f0");
        assertEquals(dramas.get(0).id, first.requireArguments().getLong("drama_id"));

        // smoothScroll false jumps straight to page 1, so its fragment can be created without any
        // animation running.
        pager.setCurrentItem(1, false);
        waitFor(() -> discover.getChildFragmentManager().findFragmentByTag("f1") != null);
        assertEquals(1, DiscoverFragment.Companion.getCurrentPage());
        long second = discover.getChildFragmentManager().findFragmentByTag("f1").requireArguments().getLong("drama_id");
        assertEquals(dramas.get(1).id, second);
        assertNotEquals(dramas.get(0).id, second);

        // Reads the state before the click, so the test holds whether or not the drama was already
        // a favourite.
        boolean before = DataManager.INSTANCE.isFavorite(second);
        discover.getChildFragmentManager().findFragmentByTag("f1").requireView().findViewById(R.id.favorite).performClick();
        assertEquals(!before, DataManager.INSTANCE.isFavorite(second));

        // the tab taken off and put back gets its view made again, and shows the feed again
        activity.getSupportFragmentManager().beginTransaction().detach(discover).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(discover).commitNow();
        waitFor(() -> ((ViewPager2) discover.requireView().findViewById(R.id.pager)).getAdapter() != null);
        assertEquals(View.GONE, discover.requireView().findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void aBannerDramaThatArrivesWhileTheScreenIsStoppedPlaysOnItsReturn() throws Exception {
        loadCatalogue();
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        // Picks the first feed drama whose id, written in decimal, does not begin with 9; get()
        // throws if there is none.
        long sdkDrama = DataManager.INSTANCE.getFeedList().stream().filter(d -> !String.valueOf(d.id).startsWith("9")).findFirst().get().id;
        BannerItemFragment banner = BannerItemFragment.Companion.newInstance(sdkDrama);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commitNow();
        // Stops the activity before the banner's drama data arrives, so that the data is delivered
        // while the screen is stopped.
        controller.pause().stop();
        // Runs the main looper 50 times with 20 ms pauses, about one second of real time, so
        // background work can post its result while the activity is stopped.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // On start and resume, the banner is expected to add its play_fragment child.
        controller.start().resume();
        waitFor(() -> banner.getChildFragmentManager().findFragmentByTag("play_fragment") != null);
    }
}
