/*
 * Pairs an event with its URL and an optional offset, compared by value.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

internal data class Tracking(
    val event: EventType,
    val url: String,
    val offset: Offset?,
)
