/*
 * Receives show callbacks for the share ad that ShartTestActivity passes to AdManager.showAd, and
 * logs each impression, click and close to AppLogger with a "ShareTest -->" prefix.
 */
package com.albemex.drama

import com.albemex.drama.newui.AppLogger

import ads.ShareAdCallback
import ads.ShareShowInfo

class ShareAdListener : ShareAdCallback {
    override fun onAdImpression(shareShowInfo: ShareShowInfo) {
        AppLogger.log("ShareTest --> onAdImpression $shareShowInfo")
    }

    override fun onAdClicked(shareShowInfo: ShareShowInfo) {
        // The interface's default onAdClicked runs before the click is logged.
        super.onAdClicked(shareShowInfo)
        AppLogger.log("ShareTest --> onAdClicked $shareShowInfo")
    }

    override fun onAdClosed(list: String?) {
        AppLogger.log("ShareTest --> onAdClosed  $list")
    }
}
