package adcore

import android.app.Activity

/**
 * A rewarded ad; the callback hears onRewarded before onAdClosed when the reward was earned.
 */
abstract class AdBaseAd {
    abstract fun show(activity: Activity, adPosition: String, startTime: Long, listener: AdCallback)

    open fun isReady(): Boolean = false

    open fun isRewardedAd(): Boolean = false
}
