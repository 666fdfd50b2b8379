/*
 * Holds the fields of one creative; every scalar field may be null, while the tracking and
 * resource lists are always non-null.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

internal class Creative(
    val id: String?,
    val width: Int?,
    val height: Int?,
    val apiFramework: String?,
    val mediaUrl: String?,
    val viewability: CreativeExtras?,
    val playback: PlaybackSettings?,
    val creativeViewTrackingList: List<String>,
    val resources: List<String>,
)
