package com.albemex.drama.newui.page;

import static com.albemex.drama.newui.page.RechargeCenterActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.adapter.HistoryAdapter;
import app.adapter.RechargeOrderAdapter;
import com.albemex.drama.application.App;
import com.albemex.drama.newui.DramaApiClient;
import com.albemex.drama.newui.GlobalStorage;
import com.albemex.drama.newui.PurchaseVerifier;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordListActivityTest {
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = stubs.server.StubServer.start(0);
        System.setProperty("drama.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Application app = RuntimeEnvironment.getApplication();
        App.setContext(app);
        MMKV.initialize(app);
        GlobalStorage.INSTANCE.setDevId("dev-records");
        boolean[] ready = {false};
        DramaApiClient.INSTANCE.reportDeviceInfo(user -> { ready[0] = user != null; return null; });
        waitFor(() -> ready[0]);
    }

    @After
    public void tearDown() { server.stop(0); }

    static RecordListActivity open(RecordListActivity.RecordType type) {
        RecordListActivity.Companion.start(RuntimeEnvironment.getApplication(), type);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
    }

    @Test
    public void watchHistoryShowsTheLatestWatchedDramaFirst() throws Exception {
        GlobalStorage.INSTANCE.setDramaWatchLocalRecordJson(
                "[{\"dramaId\":1001,\"watchIndex\":3,\"time\":1000},{\"dramaId\":1002,\"watchIndex\":1,\"time\":2000}]");
        RecordListActivity activity = open(RecordListActivity.RecordType.WATCH_HISTORY);
        waitFor(() -> activity.binding.list.getAdapter() != null && activity.binding.list.getAdapter().getItemCount() == 2);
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
                (bean, time, msg) -> { verified[0] = bean != null; return null; });
        waitFor(() -> verified[0]);
        RecordListActivity activity = open(RecordListActivity.RecordType.RECHARGE_RECORD);
        waitFor(() -> activity.binding.list.getAdapter() != null && activity.binding.list.getAdapter().getItemCount() == 1);
        assertEquals("coins_100", ((RechargeOrderAdapter) activity.binding.list.getAdapter()).getItems().get(0).getProduct_id());
    }
}
