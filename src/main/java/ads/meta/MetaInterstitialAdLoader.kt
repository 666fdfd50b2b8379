/*
 * Runs a bid, then load, then show cycle for Meta Audience Network interstitial ads. preload asks
 * BidingApi for a bid and keeps its placement id, bid payload, report payload and eCPM. load then
 * builds an InterstitialAd from those stored values and attaches a MetaInterstitialAdListener.
 * show displays the ad and records the callback, start time and placement that the listener reads
 * later. AdCache.splashAds marks a placement as busy from the bid request until a bid answer or a
 * load result clears it.
 */
package ads.meta

import adcore.AdCallback
import adcore.AdStatusListener
import adcore.BaseInterstitialAdLoader
import adconfig.AdPlacementConfig
import analytics.TypeKeys
import android.app.Activity
import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.albemex.drama.ad.AdCache
import com.albemex.drama.biding.BidingApi

class MetaInterstitialAdLoader: BaseInterstitialAdLoader() {
    /**
     * Set only in show, so listener callbacks that arrive before show reach no caller callback.
     */
    private var listener: AdCallback?=null
    private var interstitialAd: InterstitialAd? = null
    private var placementId = ""
    /**
     * eCPM of the accepted bid; it stays 0.0 until preload gets a bid with eCPM above zero.
     */
    override var ecpm = 0.0
    private val tag = "MetaInterstitialAdLoader"
    private var reportPayload= ""
    private var bidPayload= ""
    private val createdTime = System.currentTimeMillis()
    /**
     * Replaced by show's startTime, and the impression revenue report uses it as the show moment.
     */
    private var showTime = System.currentTimeMillis()
    private var adSense=""

    override fun show(
        activity: Activity,
        placeType: String,
        placementId: String,
        startTime: Long,
        adCallback: AdCallback
    ) {
        super.show(activity, placeType, placementId, startTime, adCallback)
        showTime = startTime
        adSense = placementId
        listener = adCallback
        // A null or false result from show(), including when no ad was built, counts as a failure
        // just like an expired loader.
        if (!isValid() || interstitialAd?.show() != true) {
            adCallback.onAdShowFailed()
        }
        AdEventReporter.reportBidShow(placeType,true,"")
    }

    // A loaded ad is only shown within one hour of the loader's creation
    override fun isValid(): Boolean {
        // 3600000 ms is 60 × 60 × 1000, measured from construction rather than from when the ad
        // finished loading.
        return System.currentTimeMillis() - createdTime < 3600000L
    }

     fun preload(
        context: Context,
        adPlacementId: String,
        adPosition: String,
        adSource: String,
        adStatusListener: AdStatusListener
    ){
        AdEventReporter.reportBidRequest(adPosition, TypeKeys.intKey, adPlacementId, "meta")
        // This local start time shadows the field and measures how long the bid request took, for
        // the response report.
        val createdTime = System.currentTimeMillis()
        AdCache.splashAds[adPlacementId] = true
        BidingApi.requestApiCancel(adPlacementId,adPlacementId){ bean,errorMsg->
            AdCache.splashAds[adPlacementId] = false
            // A bid is accepted only if it exists, has eCPM above zero and carries a non-empty bid
            // payload; the values stored here are what load needs.
            if (bean!=null && bean.ecpm()>0 && bean.reqControl.bidPayload.isNotEmpty()){
                bidPayload = bean.reqControl.bidPayload.toString()
                reportPayload = bean.reportControl.reportPayload
                placementId = bean.placementId
                ecpm = bean.ecpm()
                adStatusListener.onSuccess()
                AdEventReporter.reportBidResponse(adPosition, TypeKeys.intKey, adPlacementId, "meta",createdTime,bean.ecpm(),bean.price.toString(),"Success", "")
            } else {
                // A bid with eCPM exactly 0.0 is reported as "ecpm is 0". A missing bean, a
                // negative eCPM or an empty payload reports errorMsg, and a null bean's price
                // becomes the string "null".
                if (bean!=null && bean.ecpm() == 0.0) {
                    AdEventReporter.reportBidResponse(adPosition, TypeKeys.intKey, adPlacementId, "meta",createdTime,bean.ecpm(),bean.price.toString(),"Failed", "ecpm is 0")
                } else {
                    AdEventReporter.reportBidResponse(adPosition, TypeKeys.intKey, adPlacementId, "meta",createdTime,bean?.ecpm() ?: 0.0,bean?.price.toString(),"Failed", errorMsg)
                }
                adStatusListener.onError(errorMsg)
            }
        }
    }

    /**
     * Handles SDK callbacks for one load call and reads the loader's listener, showTime, adSense,
     * ecpm and reportPayload when each callback fires, so it sees the values that show set.
     */
    private class MetaInterstitialAdListener(
        private val adPlacementId: String,
        private val adStatusListener: AdStatusListener,
        private val loader: MetaInterstitialAdLoader,
        private val adPosition: String,
        private val createdTime:Long
    ) : InterstitialAdListener {
        /**
         * Both load outcomes clear the busy flag that preload set for this placement.
         */
        override fun onError(ad: Ad?, adError: AdError?) {
            AdCache.splashAds[adPlacementId] = false
            adStatusListener.onError("${adError?.errorCode}:${adError?.errorMessage}")
            AdEventReporter.reportAdLoadFailed(adPosition, TypeKeys.intKey, adPlacementId, createdTime, "meta", "${adError?.errorCode}:${adError?.errorMessage}")
        }
        override fun onAdLoaded(ad: Ad?) {
            AdCache.splashAds[adPlacementId] = false
            adStatusListener.onSuccess()
            AdEventReporter.reportAdLoadSuccess(adPosition, TypeKeys.intKey, adPlacementId, createdTime, "meta")
        }

        override fun onAdClicked(ad: Ad?) {
            loader.listener?.onAdClicked()
            AdEventReporter.reportAdClick(adPosition, TypeKeys.intKey, adPlacementId, "meta")
            BidingApi.sendApiResult(loader.reportPayload, "CLICK",BidingApi.getSlidePlacementId())
        }

        /**
         * Clears the cached listener for the loaded placement and for the configured placement of
         * this position. "switch_int" and "back_int" each have their own, and any other position
         * uses the default.
         */
        override fun onLoggingImpression(ad: Ad?) {
            AdCache.listeners[adPlacementId] = null
            val adPlace = when (adPosition) {
                "switch_int" -> {
                    AdPlacementConfig.switchIntPlacementId()
                }
                "back_int" -> {
                    AdPlacementConfig.backIntPlacementId()
                }
                else -> {
                    AdPlacementConfig.defaultIntPlacementId()
                }
            }
            AdCache.listeners[adPlace] = null
            loader.listener?.onAdShown()
            AdEventReporter.reportAdRevenue(adPosition, loader.adSense, TypeKeys.intKey, adPlacementId, loader.showTime, loader.ecpm, "meta")
            BidingApi.sendApiResult(loader.reportPayload, "IMP", BidingApi.getSlidePlacementId())
        }

        override fun onInterstitialDisplayed(ad: Ad?) {

        }

        override fun onInterstitialDismissed(ad: Ad?) {
           loader.listener?.onAdClosed()
        }
    }


    override fun load(
        context: Context,
        placementId: String,
        adPosition: String,
        adStatusListener: AdStatusListener,
        adSource: String
    ) {
        // The source is always passed as "meta".
        super.load(context, placementId, adPosition,adStatusListener,"meta")
        AdEventReporter.reportAdRequest(adPosition, TypeKeys.intKey, placementId, "meta")
        val createdTime = System.currentTimeMillis()
        // The field this.placementId from the bid is used here, while the parameter only feeds
        // reports, so preload must succeed first. If any builder step yields null, loadAd is
        // skipped and no callback follows.
        interstitialAd = InterstitialAd(context, this.placementId).apply {
            buildLoadAdConfig()
                ?.withAdListener(
                    MetaInterstitialAdListener(placementId, adStatusListener,this@MetaInterstitialAdLoader,adPosition,createdTime)
                )
                ?.withBid(bidPayload)
                ?.build()
                ?.let { loadAd(it) }
        }
    }

    /**
     * Sends the stored reportPayload, which is empty unless preload accepted a bid.
     */
    fun reportBidResult(isWin: Boolean) {
        if (isWin) BidingApi.sendApiResult(reportPayload, "BID_WIN",BidingApi.getSlidePlacementId())
        else BidingApi.sendApiResult(reportPayload, "BID_LOSS",BidingApi.getSlidePlacementId())
    }
}
