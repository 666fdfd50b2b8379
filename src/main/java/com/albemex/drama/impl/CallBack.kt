package com.albemex.drama.impl

import com.albemex.drama.model.FunAdMsg

/**
 * Only onAdClosed and onAdImpression must be implemented. showFunAd calls onAdClosed with "no ad
 * ready" when nothing can be shown.
 */
interface CallBack {
    /**
     * Called when the ad failed to show for some reason
     */
    fun onAdClosed(reason: String? = null)

    /**
     * Called when the impression is recorded
     */
    fun onAdImpression(adMsg: FunAdMsg)

    /**
     * Called when click action has been recorded
     */
    fun onAdClicked(adMsg: FunAdMsg) {}
}
