/*
 * Keeps one ATSplashAd per instance and coordinates its loading through two process-wide maps in
 * AdCache, both keyed by placement. splashAds marks a fetch in flight, and rewardedAds holds the
 * instance whose ad has loaded. loadAd and preloadAd first reuse a cached ready instance, then
 * refuse to start while a fetch is in flight, then load the SDK ad with a listener that clears the
 * flag on every load outcome and records analytics through AdTracker. Only loadAd reports the
 * outcome to the caller's AdStatusListener. show stores the caller's callback, which the listeners
 * later use for click, show and close events, then reports whether the position's configured
 * platform is topon.
 */
package app.ads.topon

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import analytics.TypeKeys
import ads.meta.AdEventReporter
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.albemex.drama.ad.AdCache
import com.albemex.drama.ad.FunOpenAdManager
import adcore.AdItem
import adcore.AdCallback
import adcore.AdStatusListener

class TopOnSplashAd: AdItem() {
    /**
     * Created by loadAd or preloadAd and null before the first load; loadAd's listener sets it
     * back to null after the ad is dismissed.
     */
    var splashAd: ATSplashAd? = null
    /**
     * Set by show; the SDK callbacks forward click, show and close events to it, so events that
     * arrive before the first show go nowhere.
     */
    var listener: AdCallback? = null
    /**
     * Stays 0.0 until a load succeeds and getToponEcpm copies the SDK value.
     */
    var ecpm: Double = 0.0
    /**
     * Holds the construction time until show replaces it with the caller's value; loadAd's
     * onAdShow passes it to trackAdRevenue.
     */
    var loadStartTime = System.currentTimeMillis()
    var adMediation = ""
    var adPosition = ""
    /**
     * Empty until show stores ad_sense, so revenue events carry the sense of the latest show.
     */
    var adSense = ""

    // Reads the ecpm of the ad the TopOn SDK would show next for the placement
    private fun getToponEcpm(placementID: String) {
        if (splashAd == null) {
            return
        }
        // Each safe call yields null if the status or its top ad info is missing, and the elvis
        // turns that into 0.0, so ecpm is overwritten with 0.0 rather than kept from an earlier
        // load.
        val ecpmValue = splashAd?.checkAdStatus()?.atTopAdInfo?.ecpm ?: 0.0
        FunOpenAdManager.tag
        "getToponEcpm: \u662f $ecpmValue"
        ecpm = ecpmValue
    }
    
    /**
     * Reports to statusListener at once with onSuccess when a cached instance for the placement is
     * ready. It reports nothing when a fetch is already in flight, and otherwise reports onSuccess
     * or onError from the SDK callbacks. For example, with two calls in a row for one placement,
     * the first sets splashAds to true and the second returns at the in-flight check without any
     * callback.
     */
    fun loadAd(
        context: Context,
        placementID: String,
        ad_position: String,
        statusListener: AdStatusListener,
        ad_mediaction: String
    ) {
        adMediation = ad_mediaction
        adPosition = ad_position
        // The cached entry may be another instance; only its SDK ad is checked. A ready ad
        // satisfies the call without a new request, and an ad that is not ready is evicted. A
        // cached instance with a null splashAd stays in the map.
        if (AdCache.instance.rewardedAds[placementID] is TopOnSplashAd) {
            FunOpenAdManager.apply {
                val ad = (AdCache.instance.rewardedAds[placementID] as TopOnSplashAd).splashAd
                if (ad != null) {
                    tag
                    if (ad.isAdReady) {
                        tag
                        statusListener.onSuccess()
                        return
                    }
                    AdCache.instance.rewardedAds[placementID] = null
                }
            }
        }

        // True only between building a new ATSplashAd and its first load callback; a missing entry
        // counts as false.
        if (AdCache.instance.splashAds[placementID] == true) {
            FunOpenAdManager.tag
            return
        }
        // Captured per call, so each listener measures load time from its own request.
        val splashLoadStartTimeStamp = System.currentTimeMillis()
        val adListener: ATSplashAdListener = object : ATSplashAdListener {
            override fun onAdClick(adInfo: ATAdInfo?) {
                listener?.onAdClicked()
                AdTracker.instance.trackAdClick(
                    ad_position,
                    TypeKeys.primaryKey,
                    placementID,
                    adInfo,
                    adMediation
                )
            }

            override fun onAdDismiss(adInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
                listener?.onAdClosed()
                // Clearing the ad lets the next loadAd build a new ATSplashAd. The check below
                // also builds one whenever the current ad is not ready.
                splashAd = null
            }

            // Runs when the SDK stops waiting after the timeout; an ad that is ready by then still
            // counts as a successful load.
            override fun onAdLoadTimeout() {
                AdCache.instance.splashAds[placementID] = false
                // This branch runs only when splashAd is non-null and ready. The instance is
                // then cached for reuse by placement.
                if (splashAd != null && splashAd?.isAdReady == true) {
                    AdCache.instance.rewardedAds[placementID] = this@TopOnSplashAd
                    statusListener.onSuccess()
                    AdTracker.instance.trackAdLoaded(
                        ad_position,
                        TypeKeys.primaryKey,
                        placementID,
                        splashLoadStartTimeStamp,
                        adMediation
                    )
                } else {
                    // "-500" is the code this listener passes when the timeout ends with no ready
                    // ad.
                    statusListener.onError("-500")
                    AdTracker.instance.trackAdLoadFailed(
                        ad_position,
                        TypeKeys.primaryKey,
                        placementID,
                        splashLoadStartTimeStamp,
                        adMediation, "time out"
                    )
                }
                FunOpenAdManager.tag
            }

            override fun onAdShow(adInfo: ATAdInfo?) {
                listener?.onAdShown()
                AdTracker.instance.trackAdRevenue(
                    adPosition,
                    adSense,
                    TypeKeys.primaryKey,
                    placementID,
                    loadStartTime,
                    adInfo,
                    adMediation
                )
            }

            // The flag is cleared, ecpm read and this instance cached before onSuccess, so the
            // caller already sees the updated cache and ecpm when notified.
            override fun onAdLoaded(isTimeout: Boolean) {
                AdCache.instance.splashAds[placementID] = false
                getToponEcpm(placementID)
                AdCache.instance.rewardedAds[placementID] = this@TopOnSplashAd
                statusListener.onSuccess()
                AdTracker.instance.trackAdLoaded(ad_position, TypeKeys.primaryKey, placementID, splashLoadStartTimeStamp, adMediation)
            }

            // A null adError or code falls back to "-1", and a null description becomes an empty
            // failure reason.
            override fun onNoAdError(adError: AdError?) {
                AdCache.instance.splashAds[placementID] = false
                statusListener.onError(adError?.code ?: "-1")
                AdTracker.instance.trackAdLoadFailed(
                    ad_position,
                    TypeKeys.primaryKey,
                    placementID,
                    splashLoadStartTimeStamp,
                    adMediation, adError?.desc ?: ""
                )
                FunOpenAdManager.tag
            }

        }
        // The flag is set before the ad is constructed and reset to false by onAdLoaded,
        // onAdLoadTimeout and onNoAdError. The fourth argument, 12000, is the fetch timeout in milliseconds.
        if (splashAd?.isAdReady != true) {
            //初始化
            AdCache.instance.splashAds[placementID] = true
            // A new ATSplashAd replaces any existing ad that is not ready, including one whose
            // load is still pending, and it is bound to the listener built in this call.
            splashAd = ATSplashAd(context, placementID, adListener, 12000)
        }

        // Runs on every path that gets this far, including when a ready ad was kept, so that ad is
        // asked to load again and the request is tracked either way.
        splashAd?.loadAd()
        AdTracker.instance.trackAdRequest(ad_position, TypeKeys.primaryKey, placementID, adMediation)
    }

    /**
     * The caller's values are stored before showing so the listener callbacks can use them. With
     * no SDK ad, onAdClosed is called at once so the caller is not left waiting; otherwise layout
     * and an empty string go to the SDK show.
     */
    override fun show(
        activity: Activity,
        ad_position: String,
        ad_sense: String,
        loadStartTime: Long,
        layout: ViewGroup?,
        listener: AdCallback
    ) {
        this.loadStartTime = loadStartTime
        adSense = ad_sense
        this.listener = listener
        if (splashAd == null) {
            this.listener?.onAdClosed()
        } else {
            splashAd?.show(activity, layout, "")
        }
        
        // "switch_int" and "back_int" have their own configured platform and every other position
        // uses the default; the result is compared with "topon", and a report is sent whether or
        // not an ad was shown.
        val report = when (ad_position) {
            "switch_int" -> {
                FunOpenAdManager.adPlatform
            }
            "back_int" -> {
                FunOpenAdManager.backAdPlatform
            }
            else -> {
                FunOpenAdManager.defaultAdPlatform
            }
        } == "topon"
        if (report) {
            AdEventReporter.reportBidShow(ad_position, true, "")
        } else {
            AdEventReporter.reportBidShow(ad_position, false, "ad no back")
        }
    }

    /**
     * False when no SDK ad exists yet.
     */
    override fun isReady(): Boolean {
        return splashAd?.isAdReady == true
    }

    /**
     * Follows the same flow as loadAd but takes no status listener, so outcomes reach only the
     * cache and AdTracker. It builds a new SDK ad only when none exists, so an existing ad is
     * loaded again without setting the in-flight flag. Its dismiss handler leaves splashAd in
     * place.
     */
    fun preloadAd(
        context: Context,
        placementID: String,
        ad_position: String,
        ad_mediaction: String
    ) {
        adMediation = ad_mediaction
        adPosition = ad_position
        if (AdCache.instance.rewardedAds[placementID] is TopOnSplashAd) {
            FunOpenAdManager.apply {
                val ad = (AdCache.instance.rewardedAds[placementID] as TopOnSplashAd).splashAd
                if (ad != null) {
                    tag
                    if (ad.isAdReady) {
                        tag
                        return
                    }
                    AdCache.instance.rewardedAds[placementID] = null
                }
            }
        }

        if (AdCache.instance.splashAds[placementID] == true) {
            FunOpenAdManager.tag
            return
        }
        val splashLoadStartTimeStamp = System.currentTimeMillis()
        val adListener: ATSplashAdListener = object : ATSplashAdListener {
            override fun onAdClick(adInfo: ATAdInfo?) {
                listener?.onAdClicked()
                AdTracker.instance.trackAdClick(
                    ad_position,
                    TypeKeys.primaryKey,
                    placementID,
                    adInfo,
                    adMediation
                )
            }

            override fun onAdDismiss(adInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
                listener?.onAdClosed()
            }

            // Same rule as loadAd's timeout: a ready ad is cached and tracked as loaded, otherwise
            // a failure is tracked, with no caller to notify.
            override fun onAdLoadTimeout() {
                FunOpenAdManager.tag
                AdCache.instance.splashAds[placementID] = false
                if (splashAd != null && splashAd?.isAdReady == true) {
                    AdCache.instance.rewardedAds[placementID] = this@TopOnSplashAd
                    AdTracker.instance.trackAdLoaded(
                        ad_position,
                        TypeKeys.primaryKey,
                        placementID,
                        splashLoadStartTimeStamp,
                        adMediation
                    )
                } else {
                    AdTracker.instance.trackAdLoadFailed(
                        ad_position,
                        TypeKeys.primaryKey,
                        placementID,
                        splashLoadStartTimeStamp,
                        adMediation, "time out"
                    )
                }
            }

            // Revenue here is timed from this preload's request time, not from the value that show
            // stores.
            override fun onAdShow(adInfo: ATAdInfo?) {
                listener?.onAdShown()
                AdTracker.instance.trackAdRevenue(
                    adPosition,
                    adSense,
                    TypeKeys.primaryKey,
                    placementID,
                    splashLoadStartTimeStamp,
                    adInfo,
                    adMediation
                )
            }

            // Clears the flag and caches this instance so a later loadAd for the placement finds
            // it ready and returns without a new request.
            override fun onAdLoaded(isTimeout: Boolean) {
                AdCache.instance.splashAds[placementID] = false
                getToponEcpm(placementID)
                AdCache.instance.rewardedAds[placementID] = this@TopOnSplashAd
                AdTracker.instance.trackAdLoaded(ad_position, TypeKeys.primaryKey, placementID, splashLoadStartTimeStamp, adMediation)
            }

            override fun onNoAdError(adError: AdError?) {
                FunOpenAdManager.tag
                AdCache.instance.splashAds[placementID] = false
                AdTracker.instance.trackAdLoadFailed(
                    ad_position,
                    TypeKeys.primaryKey,
                    placementID,
                    splashLoadStartTimeStamp,
                    adMediation, adError?.desc ?: ""
                )
            }
        }
        if (splashAd == null) {
            //初始化
            AdCache.instance.splashAds[placementID] = true
            splashAd = ATSplashAd(context, placementID, adListener, 12000)
        }
        splashAd?.loadAd()
        AdTracker.instance.trackAdRequest(ad_position, TypeKeys.primaryKey, placementID, adMediation)
    }
}
