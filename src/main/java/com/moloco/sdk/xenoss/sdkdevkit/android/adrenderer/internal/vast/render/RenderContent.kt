/*
 * Content to render is either a web view, referenced by integer id, or an image URL with w and h.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

internal sealed class RenderContent {
    data class Html(val webViewId: Int): RenderContent()

    data class Image(val imageUrl: String, val w: Int, val h: Int) : RenderContent()
}
