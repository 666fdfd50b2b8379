/*
 * Buys a coin pack on the recharge screen through BillingClient.StandIn and the stub server, and
 * checks the balance for both a paid and an unpaid purchase. The openAndBuy helper waits for the
 * pack list, lays it out by hand and taps the second pack's pay button. Whether that purchase
 * succeeds depends on setNextPurchase being called before it.
 */
package com.albemex.drama.newui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.albemex.drama.R;
import com.albemex.drama.newui.DataManager;
import com.android.billingclient.api.BillingClient;

import com.albemex.drama.StubServerFixture;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class RechargeCenterActivityTest {
    @Before
    public void setUp() throws Exception {
        // The server must be up before the billing reset, product registration and new device,
        // which may call it.
        StubServerFixture.url();
        BillingClient.StandIn.reset();
        // Registers coins_500 as an in-app product so the pay flow can find it.
        BillingClient.StandIn.addProduct("coins_500", BillingClient.ProductType.INAPP);
        StubServerFixture.newDevice();
    }

    RechargeCenterActivity openAndBuy() throws Exception {
        RechargeCenterActivity activity = Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
        RecyclerView list = activity.binding.purchasesRv;
        // Waits for the four packs to arrive from the server before touching rows.
        assertTrue(StubServerFixture.await(() -> list.getAdapter().getItemCount() == 4));
        // The list is measured and laid out at 1080x1920 by hand so it creates its row views;
        // otherwise getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the second coin pack is coins_500: 500 + 50 coins
        list.getChildAt(1).findViewById(R.id.pay_item_pay).performClick();
        return activity;
    }

    @Test
    public void paidCoinPackIsVerifiedByTheServerAndTheNewBalanceShows() throws Exception {
        // Marks the next purchase of coins_500 as paid. The unpaid test skips this call.
        BillingClient.StandIn.setNextPurchase("coins_500");
        RechargeCenterActivity activity = openAndBuy();
        assertTrue(StubServerFixture.await(() -> "550".contentEquals(activity.binding.purchasesCoins.getText())));
        // The same 550 must be the total stored in DataManager, not just the displayed text.
        assertEquals(550, DataManager.INSTANCE.getTotalFeedCount());
    }

    @Test
    public void unpaidPurchaseSaysSoAndCreditsNothing() throws Exception {
        // No next purchase is set, so the billing flow ends unpaid and the screen must show the
        // payment-failed toast.
        RechargeCenterActivity activity = openAndBuy();
        assertTrue(StubServerFixture.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals(activity.getString(R.string.toast_payment_failed), ShadowToast.getTextOfLatestToast());
        // A balance of "0" shows that nothing was credited on the new device.
        assertEquals("0", activity.binding.purchasesCoins.getText().toString());
    }
}
