/*
 * Loads and shows a single app-open ad through the Google Mobile Ads SDK and reports each step
 * through AdTracker. Two AdCache maps keyed by placement ID are shared between instances:
 * splashAds marks a load in progress so repeated requests for that placement return early, and
 * rewardedAds holds the manager whose ad finished loading. loadAd and preloadAd differ only in
 * that loadAd tells a status listener the outcome. show installs the full-screen and paid-event
 * callbacks. Clearing loadedAd on dismissal or show failure makes isReady false and allows the
 * next load.
 */
package ads.appopen

import adcore.AdCallback
import adcore.AdItem
import adcore.AdStatusListener
import analytics.TypeKeys
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.albemex.drama.ad.AdCache
import com.albemex.drama.ad.FunOpenAdManager

class AppOpenAdManager : AdItem() {

    /**
     * Set only by a successful load callback and cleared after the ad is dismissed or fails to
     * show; a non-null value means the ad can be shown.
     */
    var loadedAd: AppOpenAd? = null

    /**
     * Replaced on every show call; the full-screen callbacks read it when they fire, so events go
     * to the most recent listener.
     */
    var showListener: AdCallback? = null

    /**
     * Defaults to construction time; show overwrites it with its loadedAt argument.
     */
    var loadedAtMillis: Long = System.currentTimeMillis()
    var adMediation: String = ""
    var placementId: String = ""

    companion object {

        /**
         * Called from the paid-event listener. It passes the ad source name and ID from the loaded
         * adapter's response info, or empty strings when any link is missing, with adSense as the
         * ad format and a fixed USD currency.
         */
        private fun reportPaidEvent(
            manager: AppOpenAdManager,
            adPosition: String,
            adSense: String,
            loadedAt: Long,
            value: AdValue
        ) {
            val valueMicros = value.valueMicros
            val ad = manager.loadedAd
            val adSourceName =
                ad?.responseInfo?.loadedAdapterResponseInfo?.adSourceName ?: ""
            val adSourceId =
                manager.loadedAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceId ?: ""
            AdTracker.reportImpressionRevenue(
                adPosition,
                adSense,
                TypeKeys.primaryKey,
                manager.placementId,
                loadedAt,
                valueMicros,
                "USD",
                adSourceName,
                adSourceId,
                AdCache.getAdmobProvider()
            )
        }
    }

    override fun isCacheable(): Boolean = true

    /**
     * Looks only at this instance's ad, not at any manager cached in AdCache.
     */
    override fun isReady(): Boolean = loadedAd != null

    fun loadAd(
        context: Context,
        placementId: String,
        adPosition: String,
        statusListener: AdStatusListener,
        adMediaction: String
    ) {
        // Mediation and placement are stored before any early return, so later reports and
        // reportPaidEvent use them.
        adMediation = adMediaction
        this.placementId = placementId
        // A manager cached for this placement with a live ad satisfies the request at once: it
        // reports success and skips the request event.
        val cached = AdCache.rewardedAds.get(placementId)
        if (cached is AppOpenAdManager) {
            val ad = cached.loadedAd
            if (ad != null) {
                statusListener.onSuccess()
                return
            }
        }
        // When a load is already in flight for this placement, the method returns without calling
        // the listener, so this call produces no callback.
        if (AdCache.splashAds.get(placementId) == true) {
            return
        }
        val requestStart = System.currentTimeMillis()
        // If this instance already holds an ad, no new load starts, but the request event below is
        // still logged.
        if (loadedAd == null) {
            // The flag is set before the asynchronous load and cleared in both callbacks, so a
            // failed load does not block later attempts.
            AdCache.splashAds.put(placementId, true)
            val adRequest = AdRequest.Builder().build()
            AppOpenAd.load(context, placementId, adRequest, object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    AdCache.splashAds[placementId] = false
                    statusListener.onError(error.code.toString())
                    AdTracker.reportAdLoadFailed(adPosition, TypeKeys.primaryKey, placementId, requestStart, adMediation, error.code.toString())
                }

                override fun onAdLoaded(ad: AppOpenAd) {
                    loadedAd = ad
                    AdCache.splashAds[placementId] = false
                    // Registers this manager rather than the ad, so a later call finds it through
                    // the cached check above.
                    AdCache.rewardedAds[placementId] = this@AppOpenAdManager
                    statusListener.onSuccess()
                    AdTracker.reportAdLoaded(adPosition, TypeKeys.primaryKey, placementId, requestStart, adMediation)
                }
            })
        }
        // Sent for every call that gets past both early returns, whether or not a load was
        // started.
        AdTracker.reportAdRequest(
            adPosition,
            TypeKeys.primaryKey,
            placementId,
            this.adMediation
        )
    }

    /**
     * Follows the same flow as loadAd but without a status listener, so outcomes reach only
     * AdTracker.
     */
    fun preloadAd(context: Context, placementId: String, adPosition: String, adMediaction: String) {
        adMediation = adMediaction
        this.placementId = placementId
        val cached = AdCache.rewardedAds.get(placementId)
        if (cached is AppOpenAdManager) {
            val ad = cached.loadedAd
            if (ad != null) {
                return
            }
        }
        if (AdCache.splashAds.get(placementId) == true) {
            return
        }
        val requestStart = System.currentTimeMillis()
        if (loadedAd == null) {
            AdCache.splashAds.put(placementId, true)
            val adRequest = AdRequest.Builder().build()
            AppOpenAd.load(context, placementId, adRequest, object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    AdCache.splashAds[placementId] = false
                    AdTracker.reportAdLoadFailed(adPosition, TypeKeys.primaryKey, placementId, requestStart, adMediation, error.code.toString())
                }

                override fun onAdLoaded(ad: AppOpenAd) {
                    loadedAd = ad
                    AdCache.splashAds[placementId] = false
                    AdCache.rewardedAds[placementId] = this@AppOpenAdManager
                    AdTracker.reportAdLoaded(adPosition, TypeKeys.primaryKey, placementId, requestStart, adMediation)
                }
            })
        }
        AdTracker.reportAdRequest(
            adPosition,
            TypeKeys.primaryKey,
            placementId,
            this.adMediation
        )
    }

    override fun show(
        activity: Activity,
        adPosition: String,
        adSense: String,
        loadedAt: Long,
        container: ViewGroup?,
        listener: AdCallback
    ) {
        // The listener is stored even when no ad is loaded.
        showListener = listener
        val ad = loadedAd
        if (ad != null) {
            this.loadedAtMillis = loadedAt
            // The callback is attached just before showing, and it reads showListener when each
            // event fires.
            ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    val clicked = this@AppOpenAdManager.showListener
                    if (clicked != null) {
                        clicked.onAdClicked()
                    }
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // Clearing the ad makes isReady false and lets the cached check in loadAd fall
                    // through, because AdCache.rewardedAds still maps the placement to this
                    // manager, now with a null ad.
                    this@AppOpenAdManager.loadedAd = null
                    val cb = this@AppOpenAdManager.showListener
                    if (cb != null) {
                        cb.onAdClosed()
                    }
                }

                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    super.onAdFailedToShowFullScreenContent(error)
                    this@AppOpenAdManager.loadedAd = null
                    val cb = this@AppOpenAdManager.showListener
                    if (cb != null) {
                        cb.onAdShowFailed()
                    }
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    val cb = this@AppOpenAdManager.showListener
                    if (cb != null) {
                        cb.onAdShown()
                    }
                }
            }
            val currentAd = loadedAd
            if (currentAd != null) {
                // Each paid event reports revenue with the position, sense and loadedAt given to
                // this show call.
                currentAd.setOnPaidEventListener { value ->
                    reportPaidEvent(this, adPosition, adSense, loadedAt, value)
                }
            }
            loadedAd?.show(activity)
            return
        }
        // Without a loaded ad, the caller is told at once that the show failed, and no tracking
        // event is sent.
        if (listener != null) {
            listener.onAdShowFailed()
        }
    }
}
