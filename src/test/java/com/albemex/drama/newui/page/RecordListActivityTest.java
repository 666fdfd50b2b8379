package com.albemex.drama.newui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.adapter.HistoryAdapter;
import app.adapter.RechargeOrderAdapter;
import com.albemex.drama.newui.DramaApiClient;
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

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {
    @Before
    public void setUp() throws Exception {
        StubServerFixture.url();
        GlobalStorage.INSTANCE.setDevId("dev-records-" + System.nanoTime());
        boolean[] ready = {false};
        DramaApiClient.INSTANCE.reportDeviceInfo(user -> { ready[0] = user != null; return Unit.INSTANCE; });
        assertTrue(StubServerFixture.await(() -> ready[0]));
    }

    static RecordListActivity open(RecordListActivity.RecordType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class).putExtra("record_type", type.name());
        return Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
    }

    @Test
    public void watchHistoryShowsTheLatestWatchedDramaFirst() throws Exception {
        GlobalStorage.INSTANCE.setDramaWatchLocalRecordJson(
                "[{\"dramaId\":1001,\"watchIndex\":3,\"time\":1000},{\"dramaId\":1002,\"watchIndex\":1,\"time\":2000}]");
        RecordListActivity activity = open(RecordListActivity.RecordType.WATCH_HISTORY);
        assertTrue(StubServerFixture.await(() -> activity.binding.list.getAdapter() != null && activity.binding.list.getAdapter().getItemCount() == 2));
        HistoryAdapter adapter = (HistoryAdapter) activity.binding.list.getAdapter();
        assertEquals(1002L, adapter.getItems().get(0).getFirst().getDramaId());
        assertEquals("Wrong Room, Right Guy", adapter.getItems().get(0).getSecond().title);
        assertEquals(View.GONE, activity.binding.emptyLayout.getVisibility());
    }

    @Test
    public void rechargeRecordsComeFromTheServerAndAnEmptyListShowsTheEmptyView() throws Exception {
        RecordListActivity favourites = open(RecordListActivity.RecordType.FAVORITE_LIST);
        assertEquals(View.VISIBLE, favourites.binding.emptyLayout.getVisibility());

        boolean[] verified = {false};
        PurchaseVerifier.INSTANCE.verify("coins_100", "gp-record-1", "", "google", Collections.emptyMap(), "inapp",
                (bean, time, msg) -> { verified[0] = bean != null; return Unit.INSTANCE; });
        assertTrue(StubServerFixture.await(() -> verified[0]));
        RecordListActivity activity = open(RecordListActivity.RecordType.RECHARGE_RECORD);
        assertTrue(StubServerFixture.await(() -> activity.binding.list.getAdapter() != null && activity.binding.list.getAdapter().getItemCount() == 1));
        assertEquals("coins_100", ((RechargeOrderAdapter) activity.binding.list.getAdapter()).getItems().get(0).getProduct_id());
    }
}
