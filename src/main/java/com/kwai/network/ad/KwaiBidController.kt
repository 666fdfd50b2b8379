/*
 * Reports bid outcomes by firing tracking URLs, with action type 1301 for a win and 1302 for a
 * loss.
 */
package com.kwai.network.ad

import adsdk.BidController
import java.util.HashMap

class KwaiBidController(private val interstitialData: InterstitialData) : BidController  {
    override fun sendBidLose() {
        AllianceLogger.log(interstitialData.trackId, "sendBidLose")
        trackAction(1302)
    }

    override fun sendBidWin() {
        AllianceLogger.log(interstitialData.trackId, "sendBidWin")
        trackAction(1301)
    }
    /**
     * Picks the first track info whose action type matches and sends each non-empty URL with an
     * empty variables map. If none is sent, including when the ad has no track info, it logs a
     * failure with the action type as text.
     */
    fun trackAction(actionType: Int) {
        val trackId = interstitialData.trackId
        val creativeId = interstitialData.adData.creativeId
        var actionTrackInfo = interstitialData.adData.adTrackInfo?.firstOrNull { item -> item.actionType==actionType }
        var hasValidUrl = false
        val variables = HashMap<String,String>()
        actionTrackInfo?.adTrackUrl?.forEach { url ->
            if (!url.url.isNullOrEmpty()) {
                hasValidUrl = true
                UrlTracker.send(
                    UrlRequest(url.url), variables
                )
            }
        }
        if (!hasValidUrl) {
            logAdLogFailed(trackId, creativeId, "${actionType}")
        }
    }

}
