/*
 * Checks the VIP subscription screen against StubServerFixture and BillingClient.StandIn, which
 * sells a weekly and a monthly subscription. Each test starts from a fresh device with no stored
 * VIP key or times. Opened activities are kept in a list so tearDown can pause, stop and destroy
 * them. One test buys the weekly plan, checks the active-VIP block and a roughly seven-day expiry,
 * then restores the purchase on a second fresh device. The other checks that a purchase left
 * unpaid changes nothing.
 */
package com.albemex.drama.newui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.albemex.drama.R;
import com.albemex.drama.StubServerFixture;
import com.albemex.drama.utils.CountdownTimestamps;
import com.android.billingclient.api.BillingClient;
import kotlin.Unit;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipSubActivityTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Every controller built by openWithProducts, in order; tearDown destroys whatever is still
     * listed.
     */
    private final List<ActivityController<VipSubActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServerFixture.url();
        BillingClient.StandIn.reset();
        // Both products must be registered before the activity opens, since openWithProducts waits
        // for both blocks to become visible.
        BillingClient.StandIn.addProduct("vip_week", BillingClient.ProductType.SUBS, "week-offer");
        BillingClient.StandIn.addProduct("vip_month", BillingClient.ProductType.SUBS, "month-offer");
        newDevice();
    }

    /** A fresh install: a new device registered with the server and no VIP state stored. */
    private static void newDevice() throws Exception {
        // Clears the stored VIP key and both VIP times so nothing from an earlier test counts as
        // an active subscription.
        CountdownTimestamps.INSTANCE.saveVipKey("");
        CountdownTimestamps.INSTANCE.saveVipTimes(0L, 0L);
        StubServerFixture.newDevice();
    }

    /** Only the screen in front follows the purchase state, as in the app; popup animations end. */
    @After
    public void tearDown() {
        for (ActivityController<VipSubActivity> c : opened) c.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * Builds and sets up the activity, records its controller for tearDown, and waits until both
     * the week and month blocks are visible, which shows the product details have loaded.
     */
    private VipSubActivity openWithProducts() throws Exception {
        ActivityController<VipSubActivity> controller = Robolectric.buildActivity(VipSubActivity.class).setup();
        opened.add(controller);
        VipSubActivity activity = controller.get();
        View week = activity.findViewById(R.id.week_block), month = activity.findViewById(R.id.month_block);
        assertTrue(StubServerFixture.await(() -> week.getVisibility() == View.VISIBLE && month.getVisibility() == View.VISIBLE));
        return activity;
    }

    /**
     * Text of the TextView with the given id inside one product block; the cast throws if that
     * view is not a TextView.
     */
    private static String text(View block, int id) {
        return ((TextView) block.findViewById(id)).getText().toString();
    }

    @Test
    public void paidWeekIsVerifiedShowsVipActiveAndIsRestoredOnAnotherDevice() throws Exception {
        VipSubActivity activity = openWithProducts();
        assertEquals("$4.99", text(activity.findViewById(R.id.week_block), R.id.price_view));
        assertEquals("$14.99", text(activity.findViewById(R.id.month_block), R.id.price_view));

        // Makes the next purchase succeed for vip_week, so the click below completes a paid weekly
        // purchase.
        BillingClient.StandIn.setNextPurchase("vip_week");
        activity.findViewById(R.id.week_block).findViewById(R.id.purchase_button).performClick();
        View active = activity.findViewById(R.id.subscribe_block);
        assertTrue(StubServerFixture.await(() -> active.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.week_block).getVisibility());
        assertEquals("Weekly VIP", text(active, R.id.active_title));
        assertEquals(activity.getString(R.string.purchase_successful), ShadowToast.getTextOfLatestToast());
        long expiry = CountdownTimestamps.INSTANCE.vipEndTime() - System.currentTimeMillis();
        // A weekly plan bought just now should expire after more than six days and at most seven;
        // for example, 6.9 days left gives about 596,160,000 ms, which lies in range.
        assertTrue(expiry > 6 * DAY && expiry <= 7 * DAY);

        // Removing the first controller from the list before destroying it keeps tearDown from
        // destroying it a second time.
        opened.remove(0).pause().stop().destroy();
        // A second fresh device: the local VIP state is cleared again, so only the restore call
        // can bring the subscription back.
        newDevice();
        VipSubActivity other = openWithProducts();
        other.findViewById(R.id.restore_button).performClick();
        assertTrue(StubServerFixture.await(() -> other.findViewById(R.id.subscribe_block).getVisibility() == View.VISIBLE));
        assertEquals(other.getString(R.string.recovery_successful), ShadowToast.getTextOfLatestToast());
        // The restored expiry must still be more than six days away, which shows the weekly
        // purchase was found and not a new short one.
        assertTrue(CountdownTimestamps.INSTANCE.vipEndTime() > System.currentTimeMillis() + 6 * DAY);
    }

    @Test
    public void unpaidPurchaseChangesNothing() throws Exception {
        VipSubActivity activity = openWithProducts();
        // No next purchase is set this time, so the monthly purchase does not complete as paid.
        activity.findViewById(R.id.month_block).findViewById(R.id.purchase_button).performClick();
        assertTrue(StubServerFixture.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals(activity.getString(R.string.toast_payment_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.subscribe_block).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.month_block).getVisibility());
        // The VIP key stays as newDevice left it, so nothing was stored by the failed attempt.
        assertEquals("", CountdownTimestamps.INSTANCE.vipKey());
    }
}
