package adfactory

import ads.AdFormat
import ads.AdManager
import com.albemex.drama.share.model.ShareAdBannerModel
import com.albemex.drama.share.model.ShareAdModel

object ShareAdFactory {
    /** The model of the ad loaded for position (a native ad shows as a banner); null when none is loaded. */
    fun create(position: String): ShareAdModel? = when (AdManager.loadedFormat(position)) {
        AdFormat.NATIVE -> ShareAdBannerModel(position)
        null -> null
    }
}
