/*
 * Holds one MediaConfig, built once at class load with chunk size 512000, streaming off, 1.0
 * seconds and limit 209715200.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

public abstract class MediaDefaults {

    public static final MediaConfig defaultConfig;

    static {
        defaultConfig = new MediaConfig(512000, false, 1.0d, 209715200);
    }

    public static final MediaConfig getDefaultConfig() {
        return defaultConfig;
    }
}
