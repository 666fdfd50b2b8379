/*
 * Builds the icon-button style for a native video mute control while a Compose composition runs.
 * It takes one fixed color and two painters loaded from the volume-off and volume-up drawables.
 * When a trace is in progress the work is wrapped in trace start and end events, and it sits
 * between the two composer calls at the top and the bottom.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import resources.ImageResources;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.moloco.sdk.R;

import styles.ComposeIconButtonStyle;

public abstract class NativeVideoMuteButtonKt {
    public static final ComposeIconButtonStyle nativeVideoMuteButton(Composer composer, int changed) {
        composer.o0o00(-314360066);
        // The end event below is guarded by the same check, so trace start and end stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-314360066, changed, -1, "com.moloco.sdk.internal.publisher.nativead.ui.nativeVideoMuteButton (NativeVideoMuteButton.kt:11)");
        }
        long color = Color.Companion.Ooooo0O0ooOo0();
        // painterResource reads through the composer, so this call must happen inside composition,
        // between the two composer calls.
        ComposeIconButtonStyle style = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.MuteButtonKt.muteButtonStyle(0L, 0L, null, 0L, androidx.compose.ui.OOO0_2.OOO0.Oo0O0(), null, color, ImageResources.painterResource(R.drawable.moloco_twotone_volume_off_24, composer, 0), ImageResources.painterResource(R.drawable.moloco_twotone_volume_up_24, composer, 0), null, composer, 152592384, 559);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.oO0o0OoO0oOo();
        return style;
    }
}
