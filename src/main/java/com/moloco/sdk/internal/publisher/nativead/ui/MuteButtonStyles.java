/*
 * Provides the shared default Compose style for the native ad mute button.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import styles.ComposeStyle;

public abstract class MuteButtonStyles {
    public static final ComposeStyle defaultStyle;

    static {
        // Created once in the static initializer from NativeAdStyles, so every read returns the
        // same style object.
        defaultStyle = NativeAdStyles.INSTANCE.createDefaultStyle();
    }

    public static final ComposeStyle getDefaultStyle() {
        return defaultStyle;
    }
}
