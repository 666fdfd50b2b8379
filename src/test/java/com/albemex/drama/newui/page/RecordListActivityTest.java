/*
 * Opens RecordListActivity for each record type and checks what its list shows. Watch history
 * comes from GlobalStorage's local JSON. Unlock and recharge records are created at the stub
 * server first: unlocks through a direct HTTP POST, recharges through PurchaseVerifier. The
 * favourites list is cleared to check the empty view. Because setUp calls
 * StubServerFixture.newDevice before each test, the unlock helper can read the current user id
 * from DataManager.
 */
package com.albemex.drama.newui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.adapter.HistoryAdapter;
import app.adapter.RechargeOrderAdapter;
import app.adapter.UnlockListAdapter;
import com.albemex.drama.newui.DataManager;
import com.albemex.drama.newui.GlobalStorage;
import com.albemex.drama.newui.PurchaseVerifier;

import com.albemex.drama.StubServerFixture;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {
    @Before
    public void setUp() throws Exception {
        StubServerFixture.newDevice();
    }

    /**
     * The screen takes the record type as the enum's name string in the extra record_type.
     */
    static RecordListActivity open(RecordListActivity.RecordType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class).putExtra("record_type", type.name());
        return Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
    }

    @Test
    public void watchHistoryShowsTheLatestWatchedDramaFirst() throws Exception {
        // Two local records, where 1002 has the later time (2000 against 1000), so it must come
        // first even though it is listed second.
        GlobalStorage.INSTANCE.setDramaWatchLocalRecordJson(
                "[{\"dramaId\":1001,\"watchIndex\":3,\"time\":1000},{\"dramaId\":1002,\"watchIndex\":1,\"time\":2000}]");
        RecordListActivity activity = open(RecordListActivity.RecordType.WATCH_HISTORY);
        // Waits for both an adapter and two rows, since the adapter may be set only after the
        // drama details load.
        assertTrue(StubServerFixture.await(() -> activity.binding.list.getAdapter() != null && activity.binding.list.getAdapter().getItemCount() == 2));
        HistoryAdapter adapter = (HistoryAdapter) activity.binding.list.getAdapter();
        // Each item pairs the local record (first) with the drama details (second). The title
        // check shows the details were looked up for 1002.
        assertEquals(1002L, adapter.getItems().get(0).getFirst().getDramaId());
        assertEquals("Wrong Room, Right Guy", adapter.getItems().get(0).getSecond().title);
        assertEquals(View.GONE, activity.binding.emptyLayout.getVisibility());
    }

    /** The stub server's unlock call (the app's unlocks are made elsewhere), to fill the user's list. */
    static void unlock(long dramaId, int episode) throws Exception {
        // The path is appended straight onto the URL from StubServerFixture.url(), so that URL
        // must end with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(StubServerFixture.url() + "api/users/v1/unlock/").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The JSON body is built by string concatenation with every value quoted as a string.
        // gamer_id comes from the current user, so a user must already be stored.
        String body = "{\"gamer_id\":\"" + DataManager.INSTANCE.getUserInfoLiveData().getValue().getId()
                + "\",\"drama_id\":\"" + dramaId + "\",\"episode\":\"" + episode + "\",\"type\":\"0\"}";
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // A status other than 200 fails here, before the screen is opened.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void unlockRecordsComeFromTheServerNewestFirst() throws Exception {
        unlock(1001, 1);
        // The 5 ms pause keeps the two unlock times apart, so the newest-first order is well
        // defined.
        Thread.sleep(5);
        unlock(1002, 2);
        RecordListActivity activity = open(RecordListActivity.RecordType.UNLOCK_RECORD);
        assertTrue(StubServerFixture.await(() -> activity.binding.list.getAdapter() != null && activity.binding.list.getAdapter().getItemCount() == 2));
        UnlockListAdapter adapter = (UnlockListAdapter) activity.binding.list.getAdapter();
        // The server gives the drama id back as the string "1002", and the later unlock comes
        // first.
        assertEquals("1002", adapter.getItems().get(0).getFirst().getUnlock_drama_uuid());
        assertEquals("Wrong Room, Right Guy", adapter.getItems().get(0).getSecond());
    }

    @Test
    public void rechargeRecordsComeFromTheServerAndAnEmptyListShowsTheEmptyView() throws Exception {
        // An empty favourites JSON gives an empty list. The empty view is checked at once, without
        // waiting, so it must be shown during setup.
        GlobalStorage.INSTANCE.setLocalFavoriteJson("");
        RecordListActivity favourites = open(RecordListActivity.RecordType.FAVORITE_LIST);
        assertEquals(View.VISIBLE, favourites.binding.emptyLayout.getVisibility());

        boolean[] verified = {false};
        // A verified coins_100 purchase creates the one recharge record the next screen must show.
        PurchaseVerifier.INSTANCE.verify("coins_100", "gp-record-1", "", "google", Collections.emptyMap(), "inapp",
                (bean, time, msg) -> { verified[0] = bean != null; return Unit.INSTANCE; });
        assertTrue(StubServerFixture.await(() -> verified[0]));
        RecordListActivity activity = open(RecordListActivity.RecordType.RECHARGE_RECORD);
        assertTrue(StubServerFixture.await(() -> activity.binding.list.getAdapter() != null && activity.binding.list.getAdapter().getItemCount() == 1));
        // The single row's product id ties the record to the purchase made above.
        assertEquals("coins_100", ((RechargeOrderAdapter) activity.binding.list.getAdapter()).getItems().get(0).getProduct_id());
    }
}
