/*
 * Loads and shows one interstitial ad per provider through the Mobile Ads SDK, and reports
 * request, load, load-failure and paid-impression events to AdTracker. loadAd must succeed before
 * show has anything to display. It checks AdCache for a loaded provider or an in-flight flag for
 * the placement, starts an SDK load, and on success stores the ad and registers this provider in
 * AdCache.listeners. show attaches full-screen and paid-event callbacks to the stored ad and
 * forwards them to the caller's AdCallback. On dismissal it clears the ad so a later loadAd can
 * fetch a new one.
 */
package ads.appopen

import adcore.AdCallback
import adcore.BaseInterstitialAdLoader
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
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.albemex.drama.ad.AdCache
import com.albemex.drama.ad.FunInterAdManager

class InterstitialAdProvider : BaseInterstitialAdLoader() {
    /**
     * Set on every show call, even when no ad is loaded, so ad events always reach the most recent
     * caller.
     */
    var listener: AdCallback? = null
        private set

    private var loadStartTime: Long = System.currentTimeMillis()
    private var adUnit: String = ""

    /**
     * Non-null only from a successful onAdLoaded until the ad is dismissed; show and
     * reportPaidEvent both read it.
     */
    var ad: InterstitialAd? = null
    private var adMediation = ""
    private var placementId: String = ""

    override fun isInterstitialAd() = true
    override fun show(
        activity: Activity,
        ad_position: String,
        adSense: String,
        startTime: Long,
        listener: AdCallback
    ) {
        this.listener = listener
        // With no loaded ad the caller gets onAdShowFailed at once and no SDK callbacks are
        // attached.
        if (ad != null) {
            this.loadStartTime = startTime
            // Callbacks are attached here rather than at load time, so each show call routes
            // events to its own listener.
            ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    this@InterstitialAdProvider.listener?.onAdShowFailed()
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    this@InterstitialAdProvider.listener?.onAdShown()
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // The SDK ad is single-use; clearing it lets the next loadAd on this provider
                    // start a fresh load.
                    ad = null
                    this@InterstitialAdProvider.listener?.onAdClosed()
                }

                override fun onAdClicked() {
                    this@InterstitialAdProvider.listener?.onAdClicked()
                }
            }
            // The paid event carries the ad_position, adSense and startTime of this show call, not
            // those from loading.
            ad?.onPaidEventListener = OnPaidEventListener { adValue ->
                reportPaidEvent(
                    ad_position,
                    adSense,
                    startTime,
                    adValue
                )
            }
            ad?.show(activity)
        } else {
            listener?.onAdShowFailed()
        }
    }

    private fun reportPaidEvent(
        adPosition: String,
        adSense: String,
        startTime: Long,
        adValue: AdValue
    ) {
        // Source name and id are read from the current ad field at event time; each falls back to
        // an empty string when the ad or its response info is null.
        val adSourceName = ad?.responseInfo?.loadedAdapterResponseInfo?.adSourceName ?: ""
        val adSourceId = ad?.responseInfo?.loadedAdapterResponseInfo?.adSourceId ?: ""
        // Revenue is passed in micro units as the SDK gives it, for example 0.0025 USD arrives as
        // 2500.
        AdTracker.reportImpressionRevenue(
            adPosition, adSense, TypeKeys.intKey, placementId, startTime, adValue.valueMicros,
            "USD", adSourceName,
            adSourceId,
            AdCache.getAdmobProvider(),
        )
    }

    fun loadAd(
        context: Context,
        placementID: String,
        ad_position: String,
        ad_mediaction: String
    ) {
        adMediation = ad_mediaction
        placementId = placementID

        // Skips loading when a provider already registered for this placement holds a loaded
        // interstitial, and returns before any request is reported.
        val adProvider = AdCache.listeners[placementID]
        if (adProvider is InterstitialAdProvider) {
            if (adProvider.ad != null) {
                FunInterAdManager.TAG
                return
            }
        }
        // A true flag means a load for this placement is in flight, so a second call returns
        // instead of sending a duplicate request.
        if (AdCache.splashAds[placementID] == true) {
            FunInterAdManager.TAG
            return
        }
        // Taken before the request so the load and failure reports can measure from request to
        // callback.
        val startTime : Long = System.currentTimeMillis()
        // If this provider already holds an ad, no load starts, but the request is still reported
        // below.
        if (ad == null) {
            // The flag is set before the load starts so overlapping calls see it; both load
            // callbacks reset it to false.
            AdCache.splashAds.put(placementID, true)
            val request = AdRequest.Builder().build()
            val loadCallback = object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    AdCache.splashAds[placementID] = false

                    AdTracker.reportAdLoadFailed(ad_position, TypeKeys.intKey, placementID,
                        startTime, adMediation, loadAdError.code.toString())
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    ad = interstitialAd
                    AdCache.splashAds[placementID] = false
                    // Registering here lets later loadAd calls for this placement, on any
                    // provider, find the loaded ad and skip.
                    AdCache.listeners[placementID] = this@InterstitialAdProvider

                    val mediationAdapter = interstitialAd.responseInfo?.mediationAdapterClassName
                    if (TextUtils.isEmpty(mediationAdapter)) {
                        adUnit = AdCache.getAdmobProvider()
                    }

                    // Load time is measured from the startTime taken in loadAd.
                    AdTracker.reportAdLoaded(
                        ad_position, TypeKeys.intKey, placementID,
                        startTime, adMediation
                    )
                }

            }
            InterstitialAd.load(context, placementID, request, loadCallback)
        }
        // Reached whenever neither early return fired, including when this provider already had an
        // ad and loaded nothing.
        AdTracker.reportAdRequest(ad_position, TypeKeys.intKey, placementId, adMediation)


    }
}
