/*
 * Builds analytics events for a "meta" ad source. Each report method packs its arguments into a
 * fresh map or Bundle and passes it to EventTracker. Load and bid response reports measure the
 * time since a caller-supplied loadStartTime, in tenths of a second. reportAdRevenue is the one
 * method that does more than log a single event: it rescales its input by 1/1000 and sends the
 * value to SdkInitializer, AppUtils, MapRegistry, Adjust and PSSDK. It also keeps a running total
 * in TaichiStore, which it clears once the total passes 0.01.
 */
package ads.meta

import analytics.EventTracker
import analytics.MapRegistry
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.bytedance.sdk.shortplay.api.PSSDK
import com.albemex.drama.newui.SdkInitializer
import com.albemex.drama.utils.AppUtils
import com.albemex.drama.utils.TaichiStore

internal object AdEventReporter {
    @JvmField
    var cachedAdId = ""

    fun reportAdRequest(
        adPosition: String?,
        adFormat: String?,
        placementId: String?,
        networkName: String?,
    ) {
        val params: MutableMap<String, Any> = HashMap()
        // Calling toString() on a null String? gives the text "null", so a missing argument is
        // logged as that word rather than left out; most of the other report methods follow the
        // same pattern.
        params["ad_position"] = adPosition.toString()
        params["ad_format"] = adFormat.toString()
        params["ad_mediation"] = networkName.toString()
        params["placement_id"] = placementId.toString()
        EventTracker.logWithExtras("ad_request", params)
    }

    fun reportAdLoadSuccess(
        adPosition: String?,
        adFormat: String?,
        placementId: String?,
        loadStartTime: Long,
        networkName: String?,
    ) {
        val params: MutableMap<String, Any> = HashMap()
        params["ad_position"] = adPosition.toString()
        params["ad_format"] = adFormat.toString()
        params["ad_mediation"] = networkName.toString()
        params["placement_id"] = placementId.toString()
        // Long division cuts the elapsed milliseconds to whole tenths before the Float division:
        // 2345 ms gives 23, then 2.3.
        params["loaded_time"] = ((System.currentTimeMillis() - loadStartTime) / 100).toFloat() / 10
        params["err_status"] = "success"
        EventTracker.logWithExtras("ad_response", params)
    }

    fun reportAdLoadFailed(
        adPosition: String?,
        adFormat: String?,
        placementId: String?,
        loadStartTime: Long,
        networkName: String?,
        errorInfo: String?,
    ) {
        val params: MutableMap<String, Any> = HashMap()
        params["ad_position"] = adPosition.toString()
        params["ad_format"] = adFormat.toString()
        params["ad_mediation"] = networkName.toString()
        params["placement_id"] = placementId.toString()
        params["loaded_time"] = ((System.currentTimeMillis() - loadStartTime) / 100).toFloat() / 10
        // Success and failure share the event name ad_response and differ only in err_status; only
        // the failure adds err_message.
        params["err_status"] = "failed"
        params["err_message"] = errorInfo.toString()
        EventTracker.logWithExtras("ad_response", params)
    }

    fun reportAdBid(
        adPosition: String?,
        adFormat: String?,
        placementId: String?,
        biddingPlatform:String?,
        inhouseEcpmNew: Double,
        toponEcpmNew: Double,
        inhouseEcpmCache: Double,
        toponEcpmCache: Double,
        biddingResult: String,
        winEcpm: Double
    ) {
        val params: MutableMap<String, Any> = HashMap()

        params["ad_position"] = adPosition.toString()
        params["ad_format"] = adFormat.toString()
        params["placement_id"] = placementId.toString()
        // Source and network are always "meta", whatever the caller passes, and this event has no
        // ad_mediation key.
        params["ad_source"] = "meta"
        params["ad_network"] ="meta"

        // The eCPM values are stored as Double, unchanged.
        params["inhouse_ecpm_new"] = inhouseEcpmNew
        params["topon_ecpm_new"] = toponEcpmNew
        params["inhouse_ecpm_cache"] = inhouseEcpmCache
        params["topon_ecpm_cache"] = toponEcpmCache
        params["bidding_result"] = biddingResult
        params["win_ecpm"] = winEcpm

        // The placement id is logged a second time, under unit_id.
        params["unit_id"]=placementId.toString()
        params["bidding_platform"]=biddingPlatform.toString()
        EventTracker.logWithExtras("ad_bid", params)
    }

    fun reportAdClick(
        adPosition: String?,
        adFormat: String?,
        placementId: String?,
        networkName: String?,
    ) {
        val params: MutableMap<String, Any> = HashMap()
        params["ad_position"] = adPosition.toString()
        params["ad_format"] = adFormat.toString()
        params["ad_mediation"] = networkName.toString()
        params["placement_id"] = placementId.toString()
        params["ad_source"] = "meta"
        params["ad_network"] ="meta"

        params["unit_id"]=placementId.toString()
        EventTracker.logWithExtras("ad_click", params)
    }

    /**
     * 上报广告收入
     */
    fun reportAdRevenue(
        adPosition: String?,
        name: String?,
        adFormat: String?,
        adUnit: String?,
        loadStartTime: Long,
        adjustRevenue: Double,
        networkName: String?,
    ) {
        // The parameter is shadowed so it can be rescaled, and every sink below gets the divided
        // value: 2500.0 becomes 2.5.
        var adjustRevenue = adjustRevenue
        adjustRevenue /= 1000.0

        SdkInitializer.trackBehaviors(adjustRevenue)
        AppUtils.reportPurchase(adjustRevenue, "USD")
        val loadedTime = ((System.currentTimeMillis() - loadStartTime) / 100).toFloat() / 10

        // Stored in millionths as a Long, truncated toward zero: 2.5 becomes 2500000.
        MapRegistry.entries["matthew"] = (adjustRevenue * 1000000).toLong()
        MapRegistry.entries["love"] = "meta"
        MapRegistry.entries["duty"] = "USD"
        MapRegistry.entries["apex"] = networkName
        MapRegistry.entries["bridget"] = name
        MapRegistry.entries["literal"] = adUnit
        MapRegistry.entries["fugitive"] = "meta"
        MapRegistry.entries["victrola"] = adUnit
        MapRegistry.entries["lesson"] = adFormat
        // A null position or unit becomes an empty string here rather than "null", and adUnit
        // fills two arguments.
        EventTracker.logAdImpression(
            loadedTime,
            adPosition ?: "",
            adUnit ?: "",
            adUnit ?: "",
            networkName,
        )

        // Adjust 的广告收入
        val adRevenue = AdjustAdRevenue("applovin_max_sdk")

        // The revenue is the rescaled USD value, and the network is always "meta".
        adRevenue.setRevenue(adjustRevenue, "USD")
        adRevenue.setAdRevenueNetwork("meta")

        // adUnit is used as both the unit and the placement.
        adRevenue.setAdRevenueUnit(adUnit)
        adRevenue.setAdRevenuePlacement(adUnit)
        Adjust.trackAdRevenue(adRevenue)

        // PSSDK 上报
        val revenueInfo = PSSDK.RevenueInfo(
                PSSDK.RevenueInfo.RevenueType.IAA,
                PSSDK.RevenueInfo.CurrencyType.USD
            )
        // 广告收入
        revenueInfo.revenue(adjustRevenue.toFloat())
        // 广告来源
        revenueInfo.adnName("meta")
        // 广告类型
        revenueInfo.adFormat(PSSDK.RevenueInfo.AdFormat.REWARD_VIDEO)
        // 是否与解锁相关
        revenueInfo.aboutUnlock(false)
        // 上报广告收入
        PSSDK.reportRevenueInfo(revenueInfo)

        // Created here but filled only after the threshold step below.
        val adRevenueBundle = Bundle()
        // 累加收益
        // The running total includes this call's revenue before the threshold check.
        val totalRevenue = adjustRevenue + TaichiStore.getTotalRevenue()

        // Example: a stored total of 0.006 plus 0.005 gives 0.011, which passes, so one Adjust
        // event is sent, 0.011 is logged and the store is reset. If 0.004 were stored instead,
        // 0.009 fails and this revenue is added to the store.
        if (totalRevenue > 0.01) {
            val adjustEvent = AdjustEvent("YOUR_ADJUST_EVENT_TOKEN")
            adjustEvent.currency = "USD"
            // The event revenue is always the fixed 0.01, not the accumulated total.
            adjustEvent.revenue =
                0.01
            Adjust.trackEvent(adjustEvent)
            val totalRevenueBundle = Bundle()
            totalRevenueBundle.putDouble("value", totalRevenue)

            totalRevenueBundle.putString("currency", "USD")
            EventTracker.logTotalAdsRevenue(totalRevenueBundle)
            // After the reset the stored total starts again from zero; this call's revenue appears
            // only in the total logged above.
            TaichiStore.resetTotalRevenue()
        } else {
            // Below the threshold, this revenue waits in the stored total for a later call.
            TaichiStore.addTotalRevenue(adjustRevenue)
        }

        // The revenue for this impression is logged on every call, whether or not the threshold
        // was crossed.
        adRevenueBundle.putDouble("value", adjustRevenue)

        adRevenueBundle.putString("currency", "USD")

        adRevenueBundle.putString("precisionType", "")

        adRevenueBundle.putString("adNetwork", "meta")
        adRevenueBundle.putString("adFormat", adFormat)
        EventTracker.logAdRevenue(adRevenueBundle)
        //累计一日的 LTV
        TaichiStore.addLtvOneDayRevenue(adjustRevenue)
        // This bundle carries only the currency, with no value.
        val levelPlayAdRevenue = Bundle()
        levelPlayAdRevenue.putString("currency", "USD")
        EventTracker.logAdLtv(levelPlayAdRevenue)
    }

    /**
     * 上报竞价请求
     */

    fun reportBidRequest(
        adPosition: String?,
        adFormat: String?,
        placementId: String?,
        networkName: String?,
    ) {
        val params: MutableMap<String, Any> = HashMap()
        params["ad_position"] = adPosition.toString()
        params["ad_format"] = adFormat.toString()
        params["ad_mediation"] = networkName.toString()
        params["placement_id"] = placementId.toString()
        // Source and network are always "meta", and this request records no timing.
        params["ad_source"] = "meta"
        params["ad_network"] ="meta"
        EventTracker.logWithExtras("bid_request", params)

    }

    /**
     * 上报竞价响应
     */

    fun reportBidResponse(
        adPosition: String?,
        adFormat: String?,
        placementId: String?,
        networkName: String?,
        loadStartTime: Long,
        price: Double,
        biddingResult:String,
        biddingInfo:String,
        errorInfo: String,
    ) {
        val params: MutableMap<String, Any> = HashMap()
        params["ad_position"] = adPosition.toString()
        params["ad_format"] = adFormat.toString()
        params["ad_mediation"] = networkName.toString()
        params["placement_id"] = placementId.toString()
        params["ad_source"] = "meta"
        params["ad_network"] ="meta"

        // The price is stored unconverted, unlike reportAdRevenue, which divides its input by
        // 1000.
        params["price"]=price
        params["complete"]=biddingResult
        params["result"]=biddingInfo
        params["fail_erro"]=errorInfo
        // Uses the same tenth-of-a-second truncation as the load reports.
        params["loaded_time"] = ((System.currentTimeMillis() - loadStartTime) / 100).toFloat() / 10

        EventTracker.logWithExtras("bid_response", params)

    }

    /**
     * 上报竞价展示
     */

    fun reportBidShow(
        adPosition: String?,
        winPlatform: Boolean,
        noAccord:String,

    ) {
        val params: MutableMap<String, Any> = HashMap()
        params["ad_position"] = adPosition.toString()
        params["ad_source"] = "meta"
        params["ad_network"] ="meta"

        // Stored as a Boolean rather than as text.
        params["is_winplatfrom"]=winPlatform
        params["no_accord"]=noAccord

        EventTracker.logWithExtras("ad_bid_show", params)

    }
}
