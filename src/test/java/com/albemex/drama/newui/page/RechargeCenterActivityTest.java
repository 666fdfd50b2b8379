package com.albemex.drama.newui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.albemex.drama.R;
import com.albemex.drama.application.App;
import com.albemex.drama.newui.DataManager;
import com.albemex.drama.newui.DramaApiClient;
import com.albemex.drama.newui.GlobalStorage;
import com.android.billingclient.api.BillingClient;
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
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RechargeCenterActivityTest {
    HttpServer server;

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        server = stubs.server.StubServer.start(0);
        System.setProperty("drama.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Application app = RuntimeEnvironment.getApplication();
        App.setContext(app);
        MMKV.initialize(app);
        BillingClient.StandIn.reset();
        BillingClient.StandIn.addProduct("coins_500", BillingClient.ProductType.INAPP);
        GlobalStorage.INSTANCE.setDevId("dev-recharge");
        boolean[] ready = {false};
        DramaApiClient.INSTANCE.reportDeviceInfo(user -> { ready[0] = user != null; return null; });
        waitFor(() -> ready[0]);
    }

    @After
    public void tearDown() { server.stop(0); }

    RechargeCenterActivity openAndBuy() throws Exception {
        RechargeCenterActivity activity = Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
        waitFor(() -> activity.binding.purchasesRv.getChildCount() == 4);
        // the second coin pack is coins_500: 500 + 50 coins
        activity.binding.purchasesRv.getChildAt(1).findViewById(R.id.pay_item_pay).performClick();
        return activity;
    }

    @Test
    public void paidCoinPackIsVerifiedByTheServerAndTheNewBalanceShows() throws Exception {
        BillingClient.StandIn.setNextPurchase("coins_500");
        RechargeCenterActivity activity = openAndBuy();
        waitFor(() -> "550".contentEquals(activity.binding.purchasesCoins.getText()));
        assertEquals(550, DataManager.INSTANCE.getTotalFeedCount());
        assertTrue(BillingClient.StandIn.purchases().get(0).getPurchaseToken().startsWith("gp-"));
    }

    @Test
    public void unpaidPurchaseSaysSoAndCreditsNothing() throws Exception {
        RechargeCenterActivity activity = openAndBuy();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.toast_payment_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("0", activity.binding.purchasesCoins.getText().toString());
    }
}
