/*
 * Turns ad lifecycle callbacks into analytics events: a request, a load success or failure, and a
 * paid impression. The request and response reporters build a string map and send it through
 * EventTracker.logWithExtras. The impression reporter converts micro-units to a currency amount
 * once and passes it to SdkInitializer, AppUtils, MapRegistry, EventTracker, Adjust and PSSDK. It
 * also keeps running totals in TaichiStore, so small revenues are batched before an Adjust event
 * is sent.
 */
package ads.appopen

import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.bytedance.sdk.shortplay.api.PSSDK
import com.albemex.drama.newui.SdkInitializer
import com.albemex.drama.utils.AppUtils
import com.albemex.drama.utils.TaichiStore
import analytics.EventTracker
import analytics.MapRegistry

object AdTracker {

    fun reportAdLoadFailed(
        adPosition: String?,
        adFormat: String?,
        placementId: String?,
        loadedAtMillis: Long,
        adMediation: String?,
        errorMessage: String?
    ) {
        // Concatenating onto a string literal turns a null argument into the text "null", so the
        // map never holds a null and every key is present.
        val params: MutableMap<String, Any> = HashMap()
        params.put("ad_position", "" + adPosition)
        params.put("ad_format", "" + adFormat)
        params.put("ad_mediation", "" + adMediation)
        params.put("placement_id", "" + placementId)
        // Elapsed time in seconds, truncated to tenths: integer division by 100 drops the leftover
        // milliseconds before the float division by 10, so 2345 ms gives 23 and then 2.3.
        params.put(
            "loaded_time",
            (((System.currentTimeMillis() - loadedAtMillis) / 100).toFloat()) / 10
        )
        params.put("err_status", "failed")
        params.put("err_message", "" + errorMessage)
        EventTracker.logWithExtras("ad_response", params)
    }

    fun reportImpressionRevenue(
        adPosition: String?,
        adFormat: String?,
        formatType: String?,
        placementId: String?,
        loadedAtMillis: Long,
        valueMicros: Long,
        currency: String,
        networkName: String,
        networkId: String,
        adProvider: String?
    ) {
        val placementIdCopy = placementId
        // Revenue in whole currency units as a Double; for example, 12500 micros becomes 0.0125.
        val revenue = valueMicros / 1E06
        SdkInitializer.trackBehaviors(revenue)
        AppUtils.reportPurchase(revenue, currency)
        // Uses the same truncation to tenths of a second as the load reporters, measured from the
        // loadedAtMillis the caller passes in.
        val elapsedSeconds =
            (((System.currentTimeMillis() - loadedAtMillis) / 100).toFloat() / 10).toFloat().toFloat()
        val boxedMicros: Long = 1L * valueMicros
        // Writes the raw impression fields into the shared MapRegistry.entries map under fixed
        // keys; each call overwrites the previous impression's values, and networkId is written
        // under two keys.
        MapRegistry.entries.put("matthew", boxedMicros)
        MapRegistry.entries.put("love", networkName)
        MapRegistry.entries.put("duty", currency)
        MapRegistry.entries.put("apex", adProvider)
        MapRegistry.entries.put("bridget", adFormat)
        MapRegistry.entries.put("literal", placementIdCopy)
        MapRegistry.entries.put("fugitive", networkId)
        MapRegistry.entries.put("victrola", networkId)
        MapRegistry.entries.put("lesson", formatType)
        // EventTracker.logAdImpression gets empty strings in place of a null position or
        // placement.
        var position = if (adPosition == null) "" else adPosition
        var placement = if (placementIdCopy == null) "" else placementIdCopy
        EventTracker.logAdImpression(elapsedSeconds, position, placement, networkId, adProvider)
        // Adjust receives the converted revenue in USD, with the network name used as both the
        // network and the unit.
        var adjustAdRevenue = AdjustAdRevenue("applovin_max_sdk")
        adjustAdRevenue.setRevenue(revenue, "USD")
        adjustAdRevenue.setAdRevenueNetwork(networkName)
        adjustAdRevenue.setAdRevenueUnit(networkName)
        adjustAdRevenue.setAdRevenuePlacement(placementId)
        Adjust.trackAdRevenue(adjustAdRevenue)
        // PSSDK receives its own float conversion of the micros as USD ad revenue, tagged as
        // reward video and marked as not tied to an unlock.
        var revenueInfo = PSSDK.RevenueInfo(
            PSSDK.RevenueInfo.RevenueType.IAA,
            PSSDK.RevenueInfo.CurrencyType.USD
        )
        revenueInfo.revenue(valueMicros.toFloat() / 1000000.0f)
        revenueInfo.adnName(networkName)
        revenueInfo.adFormat(PSSDK.RevenueInfo.AdFormat.REWARD_VIDEO)
        revenueInfo.aboutUnlock(false)
        PSSDK.reportRevenueInfo(revenueInfo)
        val bundle = Bundle()
        // The current revenue joins the stored total only for this comparison. For example, a
        // stored 0.006 plus 0.003 gives 0.009, which is not above 0.01, so 0.003 is added to the
        // store. A later 0.004 makes 0.013, which is reported and then cleared.
        val totalRevenue = TaichiStore.getTotalRevenue() + revenue
        // Accumulated revenue is reported and reset once it passes 0.01; otherwise it keeps accumulating.
        if (totalRevenue > 0.01) {
            // Whatever the total, this Adjust event carries a fixed 0.01 USD, while the
            // total-revenue log below carries the full accumulated sum.
            var adjustEvent = AdjustEvent("ADJUST_EVENT_TOKEN")
            adjustEvent.currency = "USD"
            adjustEvent.revenue = 0.01
            Adjust.trackEvent(adjustEvent)
            val totalRevenueBundle = Bundle()
            totalRevenueBundle.putDouble("value", totalRevenue)
            totalRevenueBundle.putString("currency", "USD")
            EventTracker.logTotalAdsRevenue(totalRevenueBundle)
            TaichiStore.resetTotalRevenue()
        } else {
            TaichiStore.addTotalRevenue(valueMicros.toFloat() / 1E06)
        }
        // The per-impression revenue bundle is sent on every call, after the batching branch, and
        // the same value is added through TaichiStore.addLtvOneDayRevenue.
        bundle.putDouble("value", revenue)
        bundle.putString("currency", "USD")
        bundle.putString("precisionType", currency)
        bundle.putString("adNetwork", networkName)
        bundle.putString("adFormat", formatType)
        EventTracker.logAdRevenue(bundle)
        TaichiStore.addLtvOneDayRevenue(revenue)
        // This bundle holds only the currency; no amount is put in it here.
        val ltvBundle = Bundle()
        ltvBundle.putString("currency", "USD")
        EventTracker.logAdLtv(ltvBundle)
    }

    /**
     * Logged under "ad_request" with the same four string fields as the response events, and no
     * timing.
     */
    fun reportAdRequest(
        adPosition: String?,
        adFormat: String?,
        placementId: String?,
        adMediation: String?
    ) {
        val params: MutableMap<String, Any> = HashMap()
        params.put("ad_position", "" + adPosition)
        params.put("ad_format", "" + adFormat)
        params.put("ad_mediation", "" + adMediation)
        params.put("placement_id", "" + placementId)
        EventTracker.logWithExtras("ad_request", params)
    }

    /**
     * Shares the "ad_response" event name with reportAdLoadFailed; err_status separates success
     * from failure, and only failures carry err_message.
     */
    fun reportAdLoaded(
        adPosition: String?,
        adFormat: String?,
        placementId: String?,
        loadedAtMillis: Long,
        adMediation: String?
    ) {
        val params: MutableMap<String, Any> = HashMap()
        params.put("ad_position", "" + adPosition)
        params.put("ad_format", "" + adFormat)
        params.put("ad_mediation", "" + adMediation)
        params.put("placement_id", "" + placementId)
        params.put(
            "loaded_time",
            (((System.currentTimeMillis() - loadedAtMillis) / 100).toFloat()) / 10
        )
        params.put("err_status", "success")
        EventTracker.logWithExtras("ad_response", params)
    }
}
