/*
 * Loads and shows a rewarded ad through the Mobile Ads SDK, in the same load-then-show pattern as
 * the interstitial provider, tagging its reports with TypeKeys.primaryKey. loadAd skips when
 * AdCache.nativeAds already holds a RewardedAdProvider with a loaded ad. Otherwise it marks the
 * placement in AdCache.splashAds and loads through RewardedAd.load, storing the result in `ad`.
 * show attaches full-screen and paid-event callbacks, forwards them to the caller's AdCallback,
 * and clears `ad` on dismissal. The load callbacks here leave AdCache.splashAds and the provider
 * maps unchanged.
 */
package ads.appopen

import adcore.AdBaseAd
import adcore.AdCallback
import adcore.AdStatusListener
import analytics.TypeKeys
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.albemex.drama.ad.AdCache

class RewardedAdProvider : AdBaseAd() {
    /**
     * Replaced on each show call, so only the latest caller receives ad events.
     */
    var listener: AdCallback? = null
        private set

    private var loadStartTime: Long = System.currentTimeMillis()
    private var adUnit: String = ""

    /**
     * Set by onAdLoaded and cleared on dismissal; a non-null value makes loadAd skip starting a
     * new load.
     */
    var ad: RewardedAd? = null
    private var adMediation = ""
    private var placementId: String = ""

    override fun isRewardedAd() = true

    override fun show(activity: Activity, ad_position: String, startTime: Long, listener: AdCallback) {
        this.listener = listener
        // Without a loaded ad the caller is told onAdShowFailed immediately.
        if (ad != null) {
            this.loadStartTime = startTime
            ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    this@RewardedAdProvider.listener?.onAdShowFailed()
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    this@RewardedAdProvider.listener?.onAdShown()

                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // Clearing the single-use ad allows the next loadAd on this provider to
                    // request a new one.
                    this@RewardedAdProvider.ad = null
                    this@RewardedAdProvider.listener?.onAdClosed()
                }

                override fun onAdClicked() {
                    this@RewardedAdProvider.listener?.onAdClicked()
                }
            }
            // The paid event uses the ad_position and startTime of this show call.
            ad?.onPaidEventListener =
                OnPaidEventListener { adValue -> reportPaidEvent(ad_position, startTime, adValue) }
            ad?.let {
                // The reward listener has an empty body, so earned rewards are not passed on to
                // the AdCallback; callers hear only of show, failure, click and close.
                val onUserEarnedRewardListener = OnUserEarnedRewardListener { }
                it.show(activity, onUserEarnedRewardListener)
            }
        } else {
            listener?.onAdShowFailed()
        }

    }

    private fun reportPaidEvent(adPosition: String, startTime: Long, adValue: AdValue) {
        // Both values are read from the current ad field and become empty strings when it or its
        // response info is null.
        val adSource = ad?.responseInfo?.loadedAdapterResponseInfo?.adSourceName ?: ""
        val adSourceId = ad?.responseInfo?.loadedAdapterResponseInfo?.adSourceId ?: ""
        // adPosition fills both the position and the sense arguments, since this show call
        // receives no separate sense value.
        AdTracker.reportImpressionRevenue(
            adPosition, adPosition, TypeKeys.primaryKey, placementId, startTime, adValue.valueMicros,
            "USD", adSource, adSourceId, AdCache.getAdmobProvider()
        )
    }

    fun loadAd(context: Context, placementID: String, ad_position: String, adStatusListener: AdStatusListener, ad_mediaction: String) {
        adMediation = ad_mediaction
        placementId = placementID
        // The lookup uses AdCache.nativeAds and returns early only if the stored entry is a
        // RewardedAdProvider whose ad is already loaded.
        val adProvider = AdCache.nativeAds[placementID]
        if (adProvider is RewardedAdProvider) {
            if (adProvider != null && (adProvider).ad != null) {
                return
            }
        }
        val startTime: Long = System.currentTimeMillis()
        if (ad == null) {
            // Marks a load as in flight for this placement; this method itself never reads the
            // flag, so it does not block repeat calls here.
            AdCache.splashAds.put(placementID, true)

            val request = AdRequest.Builder().build()
            val loadCallback = object : RewardedAdLoadCallback(
            ) {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    super.onAdLoaded(rewardedAd)
                    // The ad is kept only on this provider and is not added to any AdCache map.
                    ad = rewardedAd
                    val mediationAdapter = ad?.responseInfo?.mediationAdapterClassName
                    if (TextUtils.isEmpty(mediationAdapter)) {
                        adUnit = AdCache.getAdmobProvider()
                    }

                    // Load time is measured from the startTime taken in loadAd.
                    AdTracker.reportAdLoaded(
                        ad_position, TypeKeys.primaryKey, placementID,
                        startTime, adMediation
                    )
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)

                    AdTracker.reportAdLoadFailed(ad_position, TypeKeys.primaryKey, placementID,
                        startTime, adMediation, loadAdError.code.toString())
                }
            }
            RewardedAd.load(context, placementID, request, loadCallback)
        }
        // Reported whenever the early return is not taken, even if this provider already held an
        // ad and started no load.
        AdTracker.reportAdRequest(ad_position, TypeKeys.primaryKey, placementId, adMediation)

    }

}
