/*
 * Reports each stage of an ad's life (request, load result, click and paid impression) as
 * analytics events through EventTracker, building a fresh map or Bundle per call. The load and
 * impression calls get a start time from the caller and turn the elapsed milliseconds into
 * seconds. trackAdRevenue is the hub: for one impression it fans the revenue out to
 * SdkInitializer, AppUtils, MapRegistry, Adjust, PSSDK and several EventTracker logs. It also
 * keeps a running total in TaichiStore that is reported and reset once it passes a threshold.
 */
package app.ads.topon

import android.os.Bundle
import android.text.TextUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.anythink.core.api.ATAdInfo
import com.bytedance.sdk.shortplay.api.PSSDK
import com.bytedance.sdk.shortplay.api.PSSDK.RevenueInfo
import com.albemex.drama.newui.SdkInitializer
import com.albemex.drama.utils.AdStorage
import com.albemex.drama.utils.AppUtils
import com.albemex.drama.utils.TaichiStore
import analytics.EventTracker
import analytics.MapRegistry

object AdTracker {
    /**
     * Returns the object itself, so callers can write AdTracker.instance and AdTracker
     * interchangeably.
     */
    val instance get() = this
    var sessionId = ""

    fun trackAdRequest(
        adPosition: String?,
        adFormat: String?,
        id: String?,
        mediation: String?
    ) {
        val map: HashMap<String, Any?> = HashMap()
        // Kotlin's toString on a null String? yields the text "null", so null arguments are logged
        // as that word rather than left out.
        map["ad_position"] = adPosition.toString()
        map["ad_format"] = adFormat.toString()
        map["ad_mediation"] = mediation.toString()
        map["placement_id"] = id.toString()
        EventTracker.logWithExtras("ad_request", map)
    }


    fun trackAdLoaded(
        adPosition: String?,
        adFormat: String?,
        id: String?,
        startTime: Long,
        mediation: String?
    ) {
        val endTime = System.currentTimeMillis()
        val diff: Long = endTime - startTime
        val map: HashMap<String, Any?> = HashMap()
        map["ad_position"] = adPosition.toString()
        map["ad_format"] = adFormat.toString()
        map["ad_mediation"] = mediation.toString()
        map["placement_id"] = id.toString()
        // Integer division first truncates to tenths of a second, e.g. diff 2345 ms gives 23, then
        // 2.3f; anything under 100 ms logs 0.0.
        val cost = ((diff / 100).toFloat()) / 10f
        map["loaded_time"] = cost//加载时间
        // Success and failure share the "ad_response" event name and are told apart only by
        // err_status.
        map["err_status"] = "success"
        EventTracker.logWithExtras("ad_response", map)
    }

    fun trackAdLoadFailed(
        adPosition: String?,
        adFormat: String?,
        id: String?,
        startTime: Long,
        mediation: String?,
        errMsg: String?
    ) {
        val endTime = System.currentTimeMillis()
        val diff: Long = endTime - startTime
        val map: HashMap<String, Any?> = HashMap()
        map["ad_position"] = adPosition.toString()
        map["ad_format"] = adFormat.toString()
        map["ad_mediation"] = mediation.toString()
        map["placement_id"] = id.toString()
        val cost = ((diff / 100).toFloat()) / 10f
        map["loaded_time"] = cost
        map["err_status"] = "failed"
        map["err_message"] = errMsg.toString()
        EventTracker.logWithExtras("ad_response", map)
    }

    fun trackAdClick(
        adPosition: String?,
        adFormat: String?,
        id: String?,
        adInfo: ATAdInfo?,
        mediation: String?
    ) {
        // Without adInfo no click event is logged at all, since the network fields below need it.
        if (adInfo == null) {
            return
        }
        val map: HashMap<String, Any?> = HashMap()
        map["ad_position"] = adPosition.toString()
        map["ad_format"] = adFormat.toString()
        map["ad_mediation"] = mediation.toString()
        map["placement_id"] = id.toString()
        // Both ad_source and ad_network carry the network name.
        map["ad_source"] = adInfo.getNetworkName().toString()
        map["ad_network"] = adInfo.getNetworkName().toString()
        map["unit_id"] = adInfo.getNetworkPlacementId().toString()
        EventTracker.logWithExtras("ad_click", map)
    }

    fun trackAdRevenue(
        adPosition: String?,
        screen: String?,
        adFormat: String,
        id: String?,
        startTime: Long,
        adInfo: ATAdInfo?,
        mediation: String?
    ) {
        if (adInfo == null) {
            return
        }
        // publisherRevenue is used as this impression's revenue in every report below.
        val ecpm = adInfo.publisherRevenue

        SdkInitializer.trackBehaviors(ecpm)
        AppUtils.reportPurchase(ecpm, adInfo.currency)

        // Scaled to micro-units for MapRegistry, e.g. 0.0025 becomes 2500; the toLong call drops
        // any fraction below one micro-unit.
        val ecpmMicros = (ecpm * 1000000).toLong()
        val diff = System.currentTimeMillis() - startTime
        val cost = ((diff / 100).toFloat()) / 10f
        MapRegistry.entries["matthew"] = ecpmMicros
        MapRegistry.entries["love"] = adInfo.networkName
        // A null or empty currency falls back to "USD".
        MapRegistry.entries["duty"] = if (TextUtils.isEmpty(adInfo.currency)) "USD" else adInfo.currency
        MapRegistry.entries["apex"] = mediation
        MapRegistry.entries["bridget"] = screen
        MapRegistry.entries["literal"] = id
        MapRegistry.entries["fugitive"] = adInfo.adsourceId
        MapRegistry.entries["victrola"] = adInfo.networkPlacementId
        MapRegistry.entries["lesson"] = adFormat
        EventTracker.logAdImpression(
            cost,
            adPosition ?: "",
            id ?: "",
            adInfo.networkPlacementId,
            mediation
        )
        // Adjust is always told the amount is in USD, whatever adInfo.currency says.
        val adjustAdRevenue = AdjustAdRevenue("applovin_max_sdk")
        adjustAdRevenue.setRevenue(ecpm, "USD")
        adjustAdRevenue.setAdRevenueNetwork(adInfo.adNetworkType)
        adjustAdRevenue.setAdRevenueUnit(adInfo.networkPlacementId)
        adjustAdRevenue.setAdRevenuePlacement(adInfo.networkPlacementId)
        Adjust.trackAdRevenue(adjustAdRevenue)
        // PSSDK always gets the format REWARD_VIDEO with aboutUnlock false, even if adFormat names
        // another format.
        val info: RevenueInfo = RevenueInfo(RevenueInfo.RevenueType.IAA, RevenueInfo.CurrencyType.USD)
        if (adInfo.networkFirmId == 2) {//networkFirmId为2时收入乘以折算系数
            info.revenue(ecpm.toFloat() * AdStorage.getEcpmReductionRate())
        } else {
            info.revenue(ecpm.toFloat())
        }
        info.adnName(adInfo.adNetworkType)
        info.adFormat(RevenueInfo.AdFormat.REWARD_VIDEO)
        info.aboutUnlock(false)
        PSSDK.reportRevenueInfo(info)

        val bundle = Bundle()
        var totalRevenue = TaichiStore.getTotalRevenue()
        totalRevenue += ecpm
        // Trace: stored 0.008 plus ecpm 0.004 gives 0.012, which is over 0.01, so Adjust gets a
        // fixed 0.01, the full 0.012 is logged and the store is reset; with ecpm 0.001 the sum
        // 0.009 stays below, and only 0.001 is added to the store.
        if (totalRevenue > 0.01) {
            //累计收入大于0.01重置清零
            val event = AdjustEvent("ADJUST_EVENT_TOKEN")
            event.currency = "USD"
            event.revenue = 0.01
            Adjust.trackEvent(event)
            val totalRevenueBundle = Bundle()
            totalRevenueBundle.putDouble("value", totalRevenue)
            totalRevenueBundle.putString("currency", "USD")
            EventTracker.logTotalAdsRevenue(totalRevenueBundle)
            TaichiStore.resetTotalRevenue()
        } else {
            TaichiStore.addTotalRevenue(ecpm)
        }
        // The per-impression revenue event labels the value as USD with no conversion from
        // adInfo.currency.
        bundle.putDouble("value", ecpm)
        bundle.putString("currency", "USD")
        bundle.putString("precisionType", adInfo.ecpmPrecision)
        bundle.putString("adNetwork", adInfo.networkName)
        bundle.putString("adFormat", adFormat)
        EventTracker.logAdRevenue(bundle)

        // The day's value is stored first; the LTV event itself carries only the currency.
        TaichiStore.addLtvOneDayRevenue(ecpm)
        val ltvBundle = Bundle()
        ltvBundle.putString("currency", "USD")
        EventTracker.logAdLtv(ltvBundle)
    }
}
