/*
 * Wraps an ATInterstitial so the app can preload, check and show an interstitial for a placement
 * ID. preload records the load context, attaches one SDK listener when it creates the SDK object,
 * and starts a load. That listener updates the shared AdCache maps, with splashAds as an
 * in-progress flag and listeners holding the ready adapter, and forwards events to the
 * AdStatusListener or AdCallback. show stores the position, sense, request time and callback that
 * the display, click and close callbacks later read. The close and video-error callbacks drop the
 * SDK object, so the next preload on this instance builds a fresh one.
 */
package app.ads.topon

import ads.meta.AdEventReporter
import analytics.TypeKeys
import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.albemex.drama.ad.AdCache
import com.albemex.drama.ad.FunInterAdManager
import adcore.AdCallback
import adcore.AdStatusListener
import adcore.BaseInterstitialAdLoader

class ToponInterstitialAdapter(): BaseInterstitialAdLoader() {
    var interstitial: ATInterstitial? = null
    var listener: AdCallback? = null
    /**
     * Set by fetchEcpm after a successful load from the SDK's top ad info; stays 0.0 until then,
     * or when the SDK reports no value.
     */
    override var ecpm: Double = 0.0
    private var adPosition: String = ""
    private var adSense: String = ""
    /**
     * Starts at construction time and is replaced by each show call; it is passed to revenue
     * tracking when the ad is displayed.
     */
    private var requestTime: Long = System.currentTimeMillis()
    private var mediation: String = ""
    private var loadPosition: String = ""
    private var loadStartTime: Long = 0L
    private var loadListener: AdStatusListener? = null
    override fun show(
        activity: Activity,
        ad_position: String,
        ad_sense: String,
        requestTime: Long,
        listener: AdCallback
    ) {
        adPosition = ad_position
        this.adSense = ad_sense
        this.listener = listener
        this.requestTime = requestTime
        // With no SDK object, or one that is not ready, the caller gets onAdClosed at once so its
        // flow continues without an ad, and no show is requested.
        if (interstitial == null || (interstitial?.isAdReady != true)) {
            listener.onAdClosed()
        } else {
            interstitial?.show(activity, "")
        }
        // 这里改判断一下是不是对应广告源是否可用
        val adPlatform: String = when (ad_position) {
            "switch_int" -> FunInterAdManager.adPlatform
            "back_int" -> FunInterAdManager.backAdPlatform
            else -> FunInterAdManager.defaultAdPlatform
        }

        // The bid-show report runs whether or not an ad was shown. It is marked true when the
        // platform picked for the position is "topon"; for example, "back_int" is checked against
        // FunInterAdManager.backAdPlatform.
        if (adPlatform == "topon") {
            AdEventReporter.reportBidShow(ad_position, true, "")
        } else {
            AdEventReporter.reportBidShow(ad_position, false, "ad no back")
        }
    }

    private fun fetchEcpm(adSourceId: String) {
        interstitial ?: return
                // A missing ad status or ad info yields 0.0.
                this.ecpm = interstitial?.checkAdStatus()?.atTopAdInfo?.ecpm ?: 0.0
    }


    fun preload(
        context: Context,
        placementID: String,
        ad_position: String,
        ad_mediaction: String,
        preloadListener: AdStatusListener
    ) {
        this.mediation = ad_mediaction
        adPosition = ad_position
        // Any adapter instance can reuse a placement's entry in AdCache.listeners: if the cached
        // adapter still holds a ready ad, the caller gets success and no new load starts.
        if (AdCache.listeners[placementID] is ToponInterstitialAdapter) {
            // 判断广告存不存在 存在就直接回调
            val toponAdapter = AdCache.listeners[placementID] as ToponInterstitialAdapter
            if (toponAdapter.interstitial != null) {
                if (toponAdapter.interstitial?.isAdReady == true) {
                    preloadListener.onSuccess()
                    return
                }
                // 不存在移除缓存
                AdCache.listeners[placementID] = null
            }
        }

        // 不为空说明正在加载 上一个回调会加载成功
        if (AdCache.splashAds[placementID] == true) {
            // A load already in flight for this placement makes this call fail with an empty code
            // instead of starting a second load.
            preloadListener.onError("")
            return
        }
        val startTime = System.currentTimeMillis()
        loadStartTime = startTime
        loadPosition = ad_position
        // Stored on the instance so the listener reports to the latest preload; a second preload
        // on the same instance replaces the earlier listener.
        loadListener = preloadListener
        // 添加缓存
        if (interstitial == null) {
            // Set before the SDK object is created, so a later preload for the same placement sees
            // a load in progress; the load callbacks clear it.
            AdCache.splashAds[placementID] = true
            interstitial = ATInterstitial(context, placementID)
            // The listener is attached only when the SDK object is created; its load callbacks
            // read the position, listener and start time stored by the latest preload.
            interstitial?.setAdListener(object : ATInterstitialListener {
                override fun onInterstitialAdLoaded() {
                    // Clears the in-progress flag and registers this adapter, so a later preload
                    // finds the ready ad through AdCache.listeners instead of being rejected.
                    AdCache.splashAds[placementID] = false
                    fetchEcpm(placementID)
                    AdCache.listeners[placementID] = this@ToponInterstitialAdapter
                    AdTracker.instance.trackAdLoaded(loadPosition, TypeKeys.intKey, placementID, loadStartTime, mediation)
                    loadListener?.onSuccess()
                }

                override fun onInterstitialAdLoadFail(adError: AdError?) {
                    AdCache.splashAds[placementID] = false
                    AdTracker.instance.trackAdLoadFailed(
                        loadPosition,
                        TypeKeys.intKey,
                        placementID,
                        loadStartTime,
                        mediation,
                        adError?.desc?:"",
                    )
                    //广告加载失败时的错误
                    //Ad load failure
                    loadListener?.onError(adError?.code?:"")
                }

                override fun onInterstitialAdClicked(atAdInfo: ATAdInfo) {
                //Ad click
                    listener?.onAdClicked()
                    AdTracker.instance.trackAdClick(
                        adPosition,
                        TypeKeys.intKey,
                        placementID,
                        atAdInfo,
                        mediation
                    )
                }
                override fun onInterstitialAdShow(atAdInfo: ATAdInfo) {
                //Ad display
                    listener?.onAdShown()
                    AdTracker.instance.trackAdRevenue(
                        adPosition,
                        adSense,
                        TypeKeys.intKey,
                        placementID,
                        requestTime,
                        atAdInfo,
                        mediation
                    )

                }
                override fun onInterstitialAdClose(atAdInfo: ATAdInfo) {
                //Ad close
                    listener?.onAdClosed()
                    // Dropping the SDK object makes isReady return false and lets the next preload
                    // create a new ATInterstitial with its own listener.
                    interstitial = null

                }
                override fun onInterstitialAdVideoStart(atAdInfo: ATAdInfo) {
                // Play video

                }
                override fun onInterstitialAdVideoEnd(atAdInfo: ATAdInfo) {
                //Finish video
                }
                override fun onInterstitialAdVideoError(adError: AdError) {
                //Error in video
                    listener?.onAdClosed()
                    // A video error is handled like a close: the caller resumes and the SDK object
                    // is discarded.
                    interstitial = null
                }
            })
        }

        // Also runs for an existing SDK object, which reloads it without setting the in-progress
        // flag again.
        interstitial?.load()

        AdTracker.instance.trackAdRequest(
            adPosition,
            TypeKeys.intKey,
            placementID,
            mediation
        )
    }

    /**
     * Returns true when an SDK object exists and reports it is ready. A null object or a null
     * ready state gives false.
     */
    override fun isReady(): Boolean {
        if (interstitial == null){
            return false
        }
        return  interstitial?.isAdReady()?: return false
    }
}
