/*
 * Exposes a prepared native ad's text, image and video assets through NativeAd.Assets and lazily
 * builds the media view shown for it. Every asset getter reads from a nullable model set through
 * setModel, so they all return null until a model is present. Reading mediaView builds a VAST
 * video view when the model has video and otherwise an image view. The result is cached, so
 * repeated reads return the same view. The tracking callback is passed into a view when it is
 * built, so setCallback must run before the first mediaView read.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.content.Context
import android.net.Uri
import android.view.View
import com.moloco.sdk.internal.ViewLifecycleOwner
import com.moloco.sdk.internal.publisher.nativead.model.PreparedNativeAssets
import com.moloco.sdk.internal.publisher.nativead.ui.NativeImageView
import com.moloco.sdk.internal.publisher.nativead.ui.VastNativeView
import com.moloco.sdk.publisher.NativeAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Watermark
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastRenderInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdRendererFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventBuilderService

internal class NativeAdAssets(
    private val context: Context,
    private val externalLinkHandler: ExternalLinkHandler,
    private val playbackEnabled: Boolean,
    private val customUserEventBuilderService: UserEventBuilderService,
    private val viewVisibilityTracker: ViewVisibilityTracker,
    private val viewLifecycleOwner: ViewLifecycleOwner,
    private val watermark: Watermark,
) : NativeAd.Assets {
    /**
     * Replacing the model does not rebuild views already cached in imageView or vastView.
     */
    private var model: PreparedNativeAssets? = null

    override val mainImageUri: Uri? get() = model?.getImage(1)
    override val callToActionText: String? get() = model?.getText(7)
    override val description: String? get() = model?.getText(5)
    override val iconUri: Uri? get() = model?.getImage(0)
    /**
     * The rating arrives as text, so a value that does not parse as a float, such as "n/a", yields
     * null rather than throwing.
     */
    override val rating: Float? get() = model?.getText(6)?.toFloatOrNull()
    override val sponsorText: String? get() = model?.getText(4)
    override val title: String? get() = model?.getTitle(3)
    fun getModel(): PreparedNativeAssets? = model
    fun setModel(model: PreparedNativeAssets?) {
        this.model = model
    }

    private var imageView: View? = null

    fun createImageView(uri: Uri): View {
        // The cached view is returned whatever uri is passed, so a later call with a different uri
        // still gets the first image.
        imageView?.let { return it }
        // The callback is read here, so a later setCallback does not reach this view.
        val nativeImageView = NativeImageView(
            context = context,
            uri = uri,
            watermark = watermark,
            trackView = callback,
        )
        imageView = nativeImageView
        return nativeImageView
    }

    // Video (slot 2) takes precedence over the main image (slot 1).
    override val mediaView: View?
        get() {
            // Both slots are looked up on each read, but the creation helpers return cached views,
            // so only the first read builds anything.
            val vast = model?.getVideo(2)
            val uri = model?.getImage(1)
            return when {
                vast != null -> createVastView(vast)
                uri != null -> createImageView(uri)
                else -> null
            }
        }

    private var vastAdRenderer: VastAdRenderer? = null
    private var vastView: VastNativeView? = null
    /**
     * This is passed as trackView to whichever media view gets built.
     */
    private var callback: (() -> Unit)? = null
    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    fun createVastView(model: VastRenderInfo): View {
        vastView?.let { return it }
        val vastAdRenderer = VastAdRendererFactory.create(
            vastRenderInfo = model,
            externalLinkHandler = externalLinkHandler,
            context = context,
            userEventBuilderService = customUserEventBuilderService,
            playbackEnabled = playbackEnabled,
            false,
            0,
            0,
            0,
            false,
            false,
        )
        // The renderer is initialized before it is handed to VastNativeView, and it is stored so
        // destroy can release it.
        vastAdRenderer._init_()
        this.vastAdRenderer = vastAdRenderer
        val vastView = VastNativeView(
            context = context,
            vastAdRenderer = vastAdRenderer,
            visibilityTracker = viewVisibilityTracker,
            lifecycleOwner = viewLifecycleOwner,
            watermark = watermark,
            trackView = callback,
        ).also { this.vastView = it }
        return vastView
    }

    /**
     * Both references are cleared, so a later mediaView read builds a new renderer and view
     * instead of returning destroyed ones.
     */
    fun destroy() {
        vastAdRenderer?.destroy()
        vastAdRenderer = null
        vastView?.destroy()
        vastView = null
    }
}
