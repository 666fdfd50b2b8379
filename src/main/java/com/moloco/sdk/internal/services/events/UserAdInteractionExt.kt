/*
 * Turns the SDK's view-size, view-position, screen-size and button-type models into
 * UserAdInteractionExt messages. Each converter is a standalone extension with no shared state.
 * Sizes and positions copy dp fields into a new builder, and button types map by enum constant.
 */
package com.moloco.sdk.internal.services.events

import com.moloco.sdk.UserIntent.UserAdInteractionExt
import com.moloco.sdk.internal.services.ScreenSize
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventBuilderService.Models.ButtonState.ButtonType
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventBuilderService.Models.ViewPositionDp
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventBuilderService.Models.ViewSizeDp

internal fun ViewSizeDp.toProtoViewSize(): UserAdInteractionExt.Size {
    // Inside run the builder is the receiver, so the labeled this reads the source's fields;
    // build(), the last expression, is the result.
    return UserAdInteractionExt.Size.newBuilder().run {
        setWidthDp(this@toProtoViewSize.widthDp)  // width
        setHeightDp(this@toProtoViewSize.heightDp)  // height
        build()
    }
}

/**
 * The when is exhaustive, so a new ButtonType constant won't compile until mapped here; only
 * SKIP_DEC is renamed, becoming DEC_SKIP.
 */
internal fun ButtonType.toProtoButton(): UserAdInteractionExt.Button.ButtonType {
    return when (this) {
        ButtonType.NONE -> UserAdInteractionExt.Button.ButtonType.NONE
        ButtonType.CLOSE -> UserAdInteractionExt.Button.ButtonType.CLOSE
        ButtonType.SKIP -> UserAdInteractionExt.Button.ButtonType.SKIP
        ButtonType.SKIP_DEC -> UserAdInteractionExt.Button.ButtonType.DEC_SKIP
        ButtonType.MUTE -> UserAdInteractionExt.Button.ButtonType.MUTE
        ButtonType.UNMUTE -> UserAdInteractionExt.Button.ButtonType.UNMUTE
        ButtonType.CTA -> UserAdInteractionExt.Button.ButtonType.CTA
        ButtonType.REPLAY -> UserAdInteractionExt.Button.ButtonType.REPLAY
        ButtonType.AD_BADGE -> UserAdInteractionExt.Button.ButtonType.AD_BADGE
    }
}

internal fun ViewPositionDp.toProtoViewPosition(): UserAdInteractionExt.Position {
    return UserAdInteractionExt.Position.newBuilder().run {
        setTopLeftXDp(this@toProtoViewPosition.topLeftXDp)
        setTopLeftYDp(this@toProtoViewPosition.topLeftYDp)
        build()
    }
}

/**
 * Screen dimensions reuse the view-size Size message.
 */
internal fun ScreenSize.toProtoScreenSize(): UserAdInteractionExt.Size {
    return UserAdInteractionExt.Size.newBuilder().run {
        setWidthDp(screenWidthDp)
        setHeightDp(screenHeightDp)
        build()
    }
}
