/*
 * Supplies one shared StreamRange, created once at class load with both bounds zero and returned
 * by the getter.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

public abstract class StreamDefaults {

    public static final StreamEvents.StreamRange defaultRange;

    static {
        defaultRange = new StreamEvents.StreamRange(0L, 0L);
    }

    public static final StreamEvents.StreamRange getDefaultRange() {
        return defaultRange;
    }
}
