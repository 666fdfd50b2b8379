package com.albemex.drama.share.model

/** A share ad of one position, released when its screen goes. */
abstract class ShareAdModel(val position: String) {
    abstract fun release()
}
