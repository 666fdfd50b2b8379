/*
 * Builds analytics payloads and passes them to ReportClient.reportAsync, while a few revenue
 * methods send a Bundle straight to Firebase Analytics. Every payload-based method starts from
 * buildBaseParams, which nests four maps of settings, stored and device values. Most methods then
 * put the event name under "tsarina" and add caller keys with the "compel<" prefix. Ad impressions
 * use unprefixed "paulo%" keys, and session and install events add their own top-level map
 * instead. logAdLtv compares stored one-day revenue against stored percentile thresholds and uses
 * TaichiStore flags so that each threshold event is logged only once.
 */
package analytics

import android.os.Bundle
import app.ads.topon.AdTracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.albemex.drama.application.App
import com.albemex.drama.utils.AppStorage
import com.albemex.drama.utils.TaichiStore
import remoteconfig.RemoteConfigManager
import java.util.UUID

/**
 * 统一的事件追踪管理类
 */
object EventTracker {

    /**
     * Payload key that repeats the event name; logAbTest and logDeeplink put the fixed value
     * "hades" here instead of their argument.
     */
    private const val TRACE_EVENT_TSARINA_KEY = "tsarina"
    /**
     * putCompel adds this to every caller key, so an extra named "a" is sent as "compel<a" and
     * cannot overwrite base keys such as "handout".
     */
    private const val TRACE_EVENT_COMPEL_PREFIX = "compel<"
    private const val INSTALL_EVENT = "install"
    private const val SESSION_EVENT = "session"
    private const val AD_IMPRESSION_EVENT = "ad_impression"
    private const val AD_FIRST_VALUE = "first"
    private const val PAULO_AD_FIRST = "paulo%ad_first"
    private const val AD_PAULO_PREFIX = "paulo%"

    /**
     * Top-level key under which logAdImpression stores MapRegistry.entries.
     */
    private const val HAED_CHRYSLER_PREFIX = "chrysler"

    /**
     * Event 上报
     */
    fun logWithExtras(tsarina: String?, extras: Map<out String?, Any?>?) {
        // Order matters: base params, then tsarina, then extras, then language and flag, so an
        // extra named "language" is overwritten; extras {"language" to "x"} end with
        // "compel<language" set to AppStorage.getLanguage().
        val combinedParameters = mutableMapOf<String, Any?>().apply {
            putAll(buildBaseParams())
            put(TRACE_EVENT_TSARINA_KEY, tsarina)
            // A null key becomes the string "null" through toString, giving the key "compel<null".
            extras?.forEach { (key, value) -> putCompel(key.toString(), value) }
            putCompel("language", AppStorage.getLanguage())
            putCompel("flag", RemoteConfigManager.getFlagInt())
        }

        // The tsarina argument, which may be null, is also the event name handed to sendEvent.
        sendEvent(tsarina, combinedParameters)
    }


    /** VIP renewal popup (show / click / close). */
    fun reportRenewal(extras: Map<String, Any?>) = logWithExtras("renewal", extras)

    /** VIP membership offer popup. */
    fun reportMembership(extras: Map<String, Any?>) = logWithExtras("membership", extras)

    /**
     * 简单事件上报
     */
    fun logSimple(tsarina: String?) {
        val parameters = mutableMapOf<String, Any?>().apply {
            putAll(buildBaseParams())
            put(TRACE_EVENT_TSARINA_KEY, tsarina)
            putCompel("language", AppStorage.getLanguage())
            putCompel("flag", RemoteConfigManager.getFlagInt())
        }
        sendEvent(tsarina, parameters)
    }

    /**
     * session 上报
     */
    fun logSession() {
        val sessionParams = mutableMapOf<String, Any?>().apply {
            putAll(buildBaseParams())
            // Session events send "buzzy" as an empty map and carry no tsarina, language or flag
            // keys.
            put("buzzy", mutableMapOf<String, Any?>())
        }
        sendEvent(SESSION_EVENT, sessionParams)
    }

    /**
     * 键值对形式事件上报
     */
    fun logPair(tsarina: String?, pair: Pair<String, Any?>) {
        val parameters = mutableMapOf<String, Any?>().apply {
            putAll(buildBaseParams())
            put(TRACE_EVENT_TSARINA_KEY, tsarina)
            putCompel(pair.first, pair.second)
            putCompel("language", AppStorage.getLanguage())
            putCompel("flag", RemoteConfigManager.getFlagInt())
        }
        sendEvent(tsarina, parameters)
    }

    /**
     * install 事件上报
     */
    fun logInstall() {
        val installParams = mutableMapOf<String, Any?>().apply {
            putAll(buildBaseParams())
            // Install events, like sessions, carry no tsarina and add RegistryHolder.entries under
            // "devisee".
            put("devisee", RegistryHolder.entries)
        }
        sendEvent(INSTALL_EVENT, installParams)
    }

    /**
     * 广告曝光上报
     */
    fun logAdImpression(
        showTime: Float,
        adPosition: String,
        placementId: String,
        unitId: String,
        adnName: String?,
    ) {
        val impressionParams = mutableMapOf<String, Any?>().apply {
            putAll(buildBaseParams())
            // putAdHead and putAdPaulo write keys unchanged, unlike putCompel, so the "paulo%"
            // strings are the final keys.
            putAdHead(HAED_CHRYSLER_PREFIX,
                MapRegistry.entries)

            //add network
            putAdPaulo(AD_PAULO_PREFIX + "network",
                AppStorage.getAdjustFrom())

            putAdPaulo(AD_PAULO_PREFIX +"language", AppStorage.getLanguage())

            //add paulo%show_time
            putAdPaulo(AD_PAULO_PREFIX + "show_time", showTime)

            // sessionId is cleared after sending, so a later impression with no new id set in
            // between sends an empty drama_id.
            putAdPaulo(AD_PAULO_PREFIX + "drama_id", AdTracker.sessionId.toString())

            putAdPaulo(AD_PAULO_PREFIX + "ad_position", adPosition.toString())

            putAdPaulo(AD_PAULO_PREFIX + "placement_id", placementId.toString())

            putAdPaulo(AD_PAULO_PREFIX + "unit_id", unitId.toString())

            // A null adnName is sent as the string "null", not left out.
            putAdPaulo(AD_PAULO_PREFIX + "ad_mediation", adnName.toString())

            // Only an impression that finds App.initFlag false gets "paulo%ad_first" = "first";
            // the flag is set before sending, so later impressions skip it.
            if (!App.initFlag) {
                App.initFlag = true
                putAdPaulo(PAULO_AD_FIRST, AD_FIRST_VALUE)
            }
        }

        sendEvent(AD_IMPRESSION_EVENT, impressionParams)
        AdTracker.sessionId=""

    }

    /**
     * 广告 AB 事件上报
     */
    fun logAbTest(tsarina: String?) {
        val abTestParams = mutableMapOf<String, Any?>().apply {
            putAll(buildBaseParams())
            // The tsarina argument is used only as the event name; the payload always says
            // "hades".
            put(TRACE_EVENT_TSARINA_KEY, "hades")
            putCompel("abtest", RemoteConfigManager.getAbTestGroup())
        }
        sendEvent(tsarina, abTestParams)
    }

    fun logAdRevenue(parameters: Bundle) {
        // Revenue events skip buildBaseParams and ReportClient and send only the caller's Bundle
        // to Firebase.
        FirebaseAnalytics.getInstance(App.context)
            .logEvent("Ad_Impression_Revenue", parameters)
    }

    fun logDeeplink(tsarina: String?, isOpen: Boolean) {
        val deeplinkParams = mutableMapOf<String, Any?>().apply {
            putAll(buildBaseParams())
            put(TRACE_EVENT_TSARINA_KEY, "hades")
            putCompel("deeplink", isOpen)
        }
        sendEvent(tsarina, deeplinkParams)
    }

    fun logTotalAdsRevenue(parameters: Bundle) {
        FirebaseAnalytics.getInstance(App.context).logEvent("Total_Ads_Revenue_001", parameters)
    }

    /**
     * Example: thresholds 50:1.0, 40:1.5, 30:2.0, 20:3.0, 10:5.0, revenue 2.5 and no flags set:
     * Top50, Top40 and Top30 are logged in that order and flagged, while Top20 and Top10 wait for
     * a higher revenue.
     */
    fun logAdLtv(parameters: Bundle) {

        // 统计不同分位的收益阈值
        val oneDayTop50Percent = TaichiStore.getLtvOneDayPercent(50)
        val oneDayTop40Percent = TaichiStore.getLtvOneDayPercent(40)
        val oneDayTop30Percent = TaichiStore.getLtvOneDayPercent(30)
        val oneDayTop20Percent = TaichiStore.getLtvOneDayPercent(20)
        val oneDayTop10Percent = TaichiStore.getLtvOneDayPercent(10)

        // 只有是有计算值的情况下才上报数据
        if (oneDayTop10Percent <= 0 || oneDayTop20Percent <= 0) {
            return
        }
        val oneDayRevenue = TaichiStore.getLtvOneDayRevenue()

        val eventValue = oneDayRevenue

        // This mutates the caller's Bundle, and the same Bundle is sent with every threshold event
        // below.
        parameters.putDouble(FirebaseAnalytics.Param.VALUE, eventValue)

        // 判断收益数据是否高于50分位
        if (oneDayRevenue > oneDayTop50Percent && !TaichiStore.hasLtvPercentDot(50)) {
            FirebaseAnalytics.getInstance(App.context)
                .logEvent("AdLTV_OneDay_Top50Percent", parameters)
            // The flag is set after logging, so each threshold fires once for as long as
            // TaichiStore keeps the flag.
            TaichiStore.setLtvPercentDot(50, true)
            // Each crossing is also sent through ReportClient under the same name, with the usual
            // base params.
            logSimple("AdLTV_OneDay_Top50Percent")
        }

        if (oneDayRevenue > oneDayTop40Percent && !TaichiStore.hasLtvPercentDot(40)) {
            FirebaseAnalytics.getInstance(App.context)
                .logEvent("AdLTV_OneDay_Top40Percent", parameters)
            TaichiStore.setLtvPercentDot(40, true)
            logSimple("AdLTV_OneDay_Top40Percent")
        }

        // 判断收益数据是否高于30分位
        if (oneDayRevenue > oneDayTop30Percent && !TaichiStore.hasLtvPercentDot(30)) {
            FirebaseAnalytics.getInstance(App.context)
                .logEvent("AdLTV_OneDay_Top30Percent", parameters)
            TaichiStore.setLtvPercentDot(30, true)
            logSimple("AdLTV_OneDay_Top30Percent")
        }

        // 判断收益数据是否高于20分位
        if (oneDayRevenue > oneDayTop20Percent && !TaichiStore.hasLtvPercentDot(20)) {
            FirebaseAnalytics.getInstance(App.context)
                .logEvent("AdLTV_OneDay_Top20Percent", parameters)
            TaichiStore.setLtvPercentDot(20, true)
            logSimple("AdLTV_OneDay_Top20Percent")
        }

        // 判断收益数据是否高于10分位
        if (oneDayRevenue > oneDayTop10Percent && !TaichiStore.hasLtvPercentDot(10)) {
            FirebaseAnalytics.getInstance(App.context)
                .logEvent("AdLTV_OneDay_Top10Percent", parameters)
            TaichiStore.setLtvPercentDot(10, true)
            logSimple("AdLTV_OneDay_Top10Percent")
        }
    }

    private fun MutableMap<String, Any?>.putCompel(key: String, value: Any?) {
        this[TRACE_EVENT_COMPEL_PREFIX + key] = value
    }

    private fun MutableMap<String, Any?>.putAdHead(key: String, value: Any?) {
        this[key] = value
    }

    private fun  MutableMap<String, Any?>.putAdPaulo(key: String, value: Any?) {
        this[key] = value
    }
    /**
     * 基础参数
     */
    private fun buildBaseParams(): HashMap<String, Any?> {

        // Built fresh on each call: "alginate" gets a new random UUID per event, and "dictate" is
        // the current time, not a value read from DotHandoutStore.
        val hashMap=HashMap<String,Any?>()

        val agreementParams = HashMap<String, Any?>()

        agreementParams["tine"] = SettingsStore.tine
        agreementParams["brasilia"] = SettingsStore.brasilia
        agreementParams["gardenia"] = SettingsStore.gardenia
        agreementParams["zloty"] = SettingsStore.zloty
        agreementParams["sandra"] = SettingsStore.sandra
        agreementParams["sausage"] = SettingsStore.sausage
        agreementParams["alginate"] = UUID.randomUUID().toString()

        val dotHandout = HashMap<String, Any?>()
        dotHandout["dictate"] = System.currentTimeMillis()
        dotHandout["protrude"] = DotHandoutStore.protrude
        dotHandout["opposite"] = DotHandoutStore.opposite
        dotHandout["gavel"] = DotHandoutStore.gavel

        val immature = HashMap<String, Any?>()
        immature["gnat"] = DisplaySettings.gnat
        immature["obituary"] = DisplaySettings.obituary
        immature["skull"] = DisplaySettings.skull
        immature["sinbad"] = DisplaySettings.sinbad

        // DisplaySettings.region is sent under the key "acquire".
        immature["acquire"] = DisplaySettings.region

        val grenade = HashMap<String, Any?>()
        grenade["short"] = android.os.Build.VERSION.SDK_INT

        hashMap["grenade"] = grenade
        hashMap["immature"] = immature
        hashMap["handout"] = dotHandout
        hashMap["arrogant"] = agreementParams


        return hashMap
    }


    /**
     * 发送事件到公司平台
     */
    private fun sendEvent(eventName: String?, params: Map<String, Any?>) {
        "Event: $eventName-->上报,$params".logger()
        ReportClient.reportAsync(eventName, params)
    }
}
