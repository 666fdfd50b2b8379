package adcore

import android.app.Activity
import android.content.Context

/**
 * An interstitial of one network, compared with the others by its ecpm.
 */
abstract class BaseInterstitialAdLoader {
    open var ecpm: Double = 0.0

    open fun load(
        context: Context,
        placementId: String,
        adPosition: String,
        adStatusListener: AdStatusListener,
        adSource: String
    ) {
    }

    open fun show(activity: Activity, adPosition: String, adSense: String, startTime: Long, adCallback: AdCallback) {}

    /** Shows the ad; onClosed(true) once it closes, onClosed(false) when it cannot show. */
    fun showAd(activity: Activity, adPosition: String, adSense: String, startTime: Long, onClosed: (Boolean) -> Unit) =
        show(activity, adPosition, adSense, startTime, object : AdCallback() {
            override fun onAdShowFailed() = onClosed(false)

            override fun onAdClosed() = onClosed(true)
        })

    open fun isValid(): Boolean = true

    open fun isReady(): Boolean = isValid()

    open fun isInterstitialAd(): Boolean = false
}
