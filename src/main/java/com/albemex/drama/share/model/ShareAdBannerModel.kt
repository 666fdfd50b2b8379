package com.albemex.drama.share.model

import ads.AdManager
import ads.ShareAdCallback
import ads.ShareShowInfo
import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.NativeAd

/** The position's ad shown in a container; onAdClose runs when it is closed, or at once when none is loaded. */
class ShareAdBannerModel(position: String) : ShareAdModel(position) {
    private var ad: NativeAd? = null

    fun show(context: Context, adContainer: ViewGroup, onAdClose: () -> Unit) {
        ad = AdManager.showAd(context, position, adContainer, null, object : ShareAdCallback {
            override fun onAdImpression(shareShowInfo: ShareShowInfo) {}

            override fun onAdClosed(list: String?) = onAdClose()
        })
        if (ad == null) onAdClose()
    }

    override fun release() {
        ad?.destroy()
        ad = null
    }
}
