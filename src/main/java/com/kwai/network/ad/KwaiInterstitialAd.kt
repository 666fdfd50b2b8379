/*
 * Wraps interstitial data as a showable ad. Readiness depends on a feature switch read from the ad
 * config and on a local shown flag. show records the display, then launches the interstitial
 * fragment in an empty shell activity, passing only the data's hashCode as text under
 * key_interstitial_data.
 */
package com.kwai.network.ad

import adsdk.BidController
import android.app.Activity
import com.kwai.network.feature.interstitial.kwai.KwaiInterstitialFragment
import com.kwai.network.framework.adCommon.activity.AllianceEmptyShellActivity
import interstitial.InterstitialAd

class KwaiInterstitialAd(private val interstitialData: InterstitialData) : InterstitialAd {
    private var isShownLocal = false

    private val mBidController: KwaiBidController by lazy {
        KwaiBidController(interstitialData)
    }

    override fun getBidController(): BidController {
        return mBidController
    }

    override fun isReady(): Boolean {
        if (!SdkUtils.isFeatureEnabled(
                "alliance_interstitial",
                interstitialData.adConfig.value
            )
        ) {
            return false
        }
        // After the first show this instance reports not ready, even though show still works.
        if (isShownLocal) {
            return false
        }
        return true
    }

    override fun show(activity: Activity) {
        // A second show is not blocked; it proceeds and marks the data as reShown.
        if (isShownLocal) {
            interstitialData.reShown = true
        }
        isShownLocal = true
        AllianceLogger.log(interstitialData.trackId, "show")
        logAdShowStart(interstitialData.trackId, interstitialData.adData.creativeId)
        InterstitialHelper.onShow(interstitialData)
        AllianceEmptyShellActivity.launch(
            activity, KwaiInterstitialFragment::class.java, mapOf(
                "key_interstitial_data" to interstitialData.hashCode().toString()
            )
        )
    }

    override fun getPrice(): String {
        // A null price is reported as an empty string.
        return interstitialData.adData.price ?: ""
    }

}
