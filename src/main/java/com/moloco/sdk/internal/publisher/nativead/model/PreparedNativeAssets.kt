/*
 * Holds prepared native ad assets in per-kind maps keyed by asset ID, plus a list of failed
 * assets. Each getter looks up one ID in one kind's map and returns its value, or null when that
 * map lacks the ID. Equality, hashing and printing cover all five fields, as a data class would.
 */
package com.moloco.sdk.internal.publisher.nativead.model

import android.net.Uri
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastRenderInfo

/**
 * Represents a collection of native ad assets that have been prepared for display.
 * This class organizes assets by their asset ID and type.
 */
class PreparedNativeAssets(
    val data: Map<Int, NativeAssetModels.TextAsset>,
    val images: Map<Int, NativeAssetModels.ImageAsset>,
    val titles: Map<Int, NativeAssetModels.TitleAsset>,
    val videos: Map<Int, NativeAssetModels.VideoAsset>,
    val failedAssets: List<Any>
) {
    // All prepared assets merged into one map keyed by asset ID.
    val allAssets: Map<Int, NativeAssetModels> by lazy {
        // On a shared ID the later map wins, so a video replaces an image, title or text with that
        // ID; built once on first read.
        data + images + titles + videos
    }

    fun getText(assetId: Int): String? = data[assetId]?.value

    fun getTitle(assetId: Int): String? = titles[assetId]?.value

    fun getImage(assetId: Int): Uri? = images[assetId]?.value

    fun getVideo(assetId: Int): VastRenderInfo? = videos[assetId]?.value

    /**
     * Maps compare by entries in any order, but failedAssets must also match in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PreparedNativeAssets) {
            return false
        }

        if (this.data != other.data) {
            return false
        }

        if (this.images != other.images) {
            return false
        }

        if (this.titles != other.titles) {
            return false
        }

        if (this.videos != other.videos) {
            return false
        }

        if (this.failedAssets != other.failedAssets) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same five fields as equals, so equal objects hash alike.
        var result = data.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + titles.hashCode()
        result = 31 * result + videos.hashCode()
        result = 31 * result + failedAssets.hashCode()
        return result
    }

    override fun toString(): String {
        return "PreparedNativeAssets(data=$data, images=$images, " +
            "titles=$titles, videos=$videos, failedAssets=$failedAssets)"
    }
}
