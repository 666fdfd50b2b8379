/*
 * Pairs a click URL with an offset that, unlike in Tracking, cannot be null.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Offset

internal class ClickThrough(val url: String, val offset: Offset)
