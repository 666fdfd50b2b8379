/*
 * Loads and shows a TopOn rewarded video for one placement id and turns the SDK's callbacks into
 * AdCallback and AdStatusListener calls plus AdTracker events. load first checks AdCache.nativeAds
 * for a ready ad under the same id. If there is none, it creates the SDK object and a
 * RewardVideoListener once and asks for a load. When the load succeeds, the listener stores this
 * wrapper in AdCache.nativeAds; show then sets the callback and start time that later playback
 * events use. A failed load or a closed ad clears the SDK object, so the next load builds a new
 * one.
 */
package app.ads.topon

import android.app.Activity
import android.content.Context
import analytics.TypeKeys
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import adcore.AdBaseAd
import adcore.AdCallback
import adcore.AdStatusListener

class RewardVideoAd : AdBaseAd() {

    private var ad: ATRewardVideoAd? = null
    var listener: AdCallback? = null
        private set
    /**
     * Starts as the construction time and is replaced in show; AdTracker.trackAdRevenue measures
     * the impression time from it.
     */
    private var startTime: Long = System.currentTimeMillis()
    private var adPosition = ""
    var mediation = ""
        private set

    fun setAd(ad: ATRewardVideoAd?) {
        this.ad = ad
    }

    fun load(
        context: Context,
        id: String,
        adPosition: String,
        statusListener: AdStatusListener,
        mediation: String
    ) {
        this.mediation = mediation
        this.adPosition = adPosition
        // The cached entry may be another RewardVideoAd instance; when it is ready the call
        // returns at once without loading this one and without logging a request.
        val cachedAd = com.albemex.drama.ad.AdCache.nativeAds.get(id)
        // 缓存中已有可用广告时直接回调, 未就绪则清除缓存
        if (cachedAd is RewardVideoAd && cachedAd.ad != null) {
            if (cachedAd.ad?.isAdReady == true) {
                statusListener.onSuccess()
                return
            }
            // A cached ad that is not ready is cleared, and this instance then goes on to load.
            com.albemex.drama.ad.AdCache.nativeAds.put(id, null)
        }

        val requestTime = System.currentTimeMillis()
        // The SDK object and its listener are made once per load cycle. Later load() calls reuse
        // them until a load fails or the ad closes, so the listener keeps that cycle's id, position,
        // status listener and request time.
        if (ad == null) {
            // Marks the id as loading; both onRewardedVideoAdLoaded and onRewardedVideoAdFailed
            // set it back to false.
            com.albemex.drama.ad.AdCache.splashAds[id] = true
            ad = ATRewardVideoAd(context, id)
            ad?.setAdListener(
                RewardVideoListener(
                    id,
                    this,
                    statusListener,
                    adPosition,
                    requestTime
                )
            )
        }
        ad?.load()
        // Logged on every call that gets this far, including calls that reuse an existing SDK
        // object.
        AdTracker.trackAdRequest(adPosition, TypeKeys.rewardKey, id, mediation = mediation)
    }

    override fun isReady(): Boolean {
        return ad?.isAdReady == true
    }

    override fun show(activity: Activity, adPosition: String, time: Long, listener: AdCallback) {
        this.adPosition = adPosition
        this.listener = listener
        this.startTime = time
        // With no SDK object the caller is told the ad closed at once, so its flow still finishes.
        if (ad ==null){
            listener.onAdClosed()
        }else{
            ad?.show(activity, "")
        }
    }

    /**
     * Its own adPosition and requestTime come from load and are used for load metrics, while the
     * playback callbacks read parent.adPosition and parent.startTime, which show may have changed.
     */
    class RewardVideoListener(
        private val id: String,
        private val parent: RewardVideoAd,
        private val statusListener: AdStatusListener,
        private val adPosition: String,
        private val requestTime: Long
    ) : ATRewardVideoListener {

        override fun onReward(adInfo: ATAdInfo?) {
            parent.listener?.onRewarded()
        }

        override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {
            parent.listener?.onAdShown()
            // The position is passed for both the position and the screen arguments.
            AdTracker.trackAdRevenue(
                parent.adPosition,
                parent.adPosition,
                TypeKeys.rewardKey,
                id,
                parent.startTime,
                adInfo,
                parent.mediation
            )
        }

        override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {
        }

        override fun onRewardedVideoAdPlayFailed(error: AdError?, adInfo: ATAdInfo?) {
            parent.listener?.onAdClosed()
        }

        override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {
            parent.listener?.onAdClosed()
            // Clearing the SDK object makes the next load build a new one, and the cache check in
            // load skips this wrapper while its ad is null.
            parent.setAd(null)
        }

        override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {
            parent.listener?.onAdClicked()
            AdTracker.trackAdClick(
                parent.adPosition,
                TypeKeys.rewardKey,
                id,
                adInfo,
                parent.mediation
            )
        }

        override fun onRewardedVideoAdLoaded() {
            com.albemex.drama.ad.AdCache.splashAds[id] = false
            // Stores this wrapper so later load calls for the same id return early through the
            // cache check.
            com.albemex.drama.ad.AdCache.nativeAds[id] = parent
            statusListener.onSuccess()
            AdTracker.trackAdLoaded(adPosition, TypeKeys.rewardKey, id, requestTime, parent.mediation)
        }

        override fun onRewardedVideoAdFailed(error: AdError?) {
            com.albemex.drama.ad.AdCache.splashAds.put(id, false)
            parent.setAd(null)
            // A missing error reports code "-1"; the SDK object is dropped first, so a retry
            // creates a new one.
            statusListener.onError(error?.code ?: "-1")
            AdTracker.trackAdLoadFailed(
                adPosition,
                TypeKeys.rewardKey,
                id,
                requestTime,
                parent.mediation,
                error?.desc ?: ""
            )
        }
    }
}
