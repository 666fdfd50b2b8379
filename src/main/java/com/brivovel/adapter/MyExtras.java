package com.brivovel.adapter;

import android.os.Bundle;

/**
 * Builds the mediation extras bundle. Keys must match the readers in MyAdapterUtils.
 */
public class MyExtras {
    public static class Keys {
        /**
         * Key for the background color of banner ads.
         */
        public static final String KEY_BANNER_COLOR = "max_banner_color";
        public static final String KEY_MUTE_AUDIO = "max_mute_audio";
    }

    public static class Builder {
        /**
         * build returns this same instance, so setters called after build still change the
         * returned bundle.
         */
        private Bundle bundle = new Bundle();

        /**
         * Sets the background color for banner ads.
         *
         * @param bannerColor the banner background color.
         */
        public Builder setBannerColor(int bannerColor) {
            bundle.putInt(Keys.KEY_BANNER_COLOR, bannerColor);
            return this;
        }

        @Deprecated
        public Builder setMuteAudio(boolean muteAudio) {
            // Stored as an int, 1 or 0, because getMuteAudioStatus reads it with getInt.
            bundle.putInt(Keys.KEY_MUTE_AUDIO, muteAudio ? 1 : 0);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
