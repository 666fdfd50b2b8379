package com.bytedance.sdk.openadsdk.mediation.adapter.gam;

import android.os.Bundle;

import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;

/**
 * Builds the mediation extras bundle for this adapter. Setters can be chained, and a later call
 * for the same key replaces the earlier value.
 */
public class GAMExtras {
    public static class Keys {
        public static final String USER_DATA = "ad_choices_Placement";
        public static final String GLOBAL_MUTE = "global_mute";
        public static final String TEST_DEVICE_IDS = "test_device_ids";
        /**
         * GAMUtils looks up GLOBAL_MUTE and TEST_DEVICE_IDS by these literal strings, so changing
         * a value here breaks that lookup.
         */
        public static final String ASPECT_RATIO = "aspect_ratio";
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();

        /**
         * Set the position where the AdChoices icon will appear.
         */
        public Builder setAdChoicesPlacement(@NativeAdOptions.AdChoicesPlacement int adChoicesPlacement) {
            bundle.putInt(Keys.USER_DATA, adChoicesPlacement);
            return this;
        }

        /**
         * Set the mute state for videos originating from AdMob.
         */
        @Deprecated
        public Builder setGlobalMute(boolean mute) {
            // Stored as an int (1 muted, 0 not) because getMuteAudioStatus reads it with getInt.
            bundle.putInt(Keys.GLOBAL_MUTE, mute ? 1 : 0);
            return this;
        }

        /**
         * Set the preferred media aspect ratio for native ads.
         */
        public Builder setMediaAspectRatio(@NativeAdOptions.NativeMediaAspectRatio int mediaAspectRatio) {
            bundle.putInt(Keys.ASPECT_RATIO, mediaAspectRatio);
            return this;
        }

        /**
         * Set the list of hashed device IDs of test devices.
         */
        public Builder setTestDeviceIds(ArrayList<String> testDeviceIdList) {
            bundle.putStringArrayList(Keys.TEST_DEVICE_IDS, testDeviceIdList);
            return this;
        }

        /**
         * Returns the builder's own bundle, not a copy, so setter calls made afterwards still
         * change it.
         */
        public Bundle build() {
            return bundle;
        }
    }
}
