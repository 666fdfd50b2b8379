/*
 * Checks that ShareAdActivity shows the ad preloaded for its shareAdPosition extra and finishes
 * when there is none. One test loads a native AdMob unit for a position and waits for it. It then
 * opens the activity, finds the NativeAdView in the ad container and closes it, which empties the
 * container and finishes the activity. The other test uses a position whose unit has no ad loaded
 * and expects the activity to finish during setup.
 */
package com.albemex.drama.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.albemex.drama.R;
import com.albemex.drama.StubServerFixture;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AdFormat;
import ads.AdManager;
import ads.AdPlatform;
import ads.AdUnitConfig;

@RunWith(RobolectricTestRunner.class)
public class ShareAdActivityTest {

    /**
     * Builds and sets up the activity for the given position; all the position handling is visible
     * right after setup.
     */
    static ShareAdActivity start(String position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareAdActivity.class)
                .putExtra("shareAdPosition", position);
        return Robolectric.buildActivity(ShareAdActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePositionsAdAsABannerAndFinishesWhenItCloses() throws Exception {
        // The ad is loaded before the activity starts, because the activity only shows an ad that
        // is already loaded for its position.
        AdManager.INSTANCE.loadAd(RuntimeEnvironment.getApplication(), "drama_share",
                new AdUnitConfig("share-native-unit", AdFormat.NATIVE, AdPlatform.ADMOB));
        StubServerFixture.await(() -> AdManager.INSTANCE.loadedFormat("drama_share") != null);

        ShareAdActivity activity = start("drama_share");
        // Exactly one child, the native ad view, is added to the container.
        assertEquals(1, activity.binding.adContainer.getChildCount());
        NativeAdView ad = (NativeAdView) activity.binding.adContainer.getChildAt(0);
        assertFalse(activity.isFinishing());

        // The native ad's close control removes the ad from the container and finishes the
        // activity.
        ad.findViewById(R.id.native_ad_close).performClick();
        assertEquals(0, activity.binding.adContainer.getChildCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPositionWithNoLoadedAdFinishesAtOnce() {
        // This position is registered with an AdUnitConfig whose unit id is empty, and no wait
        // follows, so no loaded ad is expected for it when the activity starts.
        AdManager.INSTANCE.loadAd(RuntimeEnvironment.getApplication(), "empty_unit",
                new AdUnitConfig("", AdFormat.NATIVE, AdPlatform.ADMOB));
        assertTrue(start("empty_unit").isFinishing());
    }
}
