/*
 * Starts and configures the third-party SDKs the app uses and forwards ad revenue to analytics. It
 * initializes the ShortPlay content SDK and then sets its content language from
 * `GlobalStorage.appLanguageEnum`. It also sets up Adjust (deferred deep links and attribution),
 * the AnyThink ad SDK, and a persistent random FCM topic. `trackBehaviors` adds each ad's revenue
 * to per-code counters in `AdStorage` during a window after install. Once a code reaches its
 * configured thresholds, it sends that code to Adjust exactly once. `trackAdjustEvent` marks the
 * code as sent, which is what blocks repeats.
 */
package com.albemex.drama.newui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import analytics.EventTracker
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.anythink.core.api.ATSDK
import com.anythink.core.api.ATSDKInitListener
import com.blankj.utilcode.util.DeviceUtils
import com.bytedance.sdk.shortplay.api.PSSDK
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.albemex.drama.utils.AdStorage
import com.albemex.drama.utils.AppStorage
import remoteconfig.RemoteConfigManager
import java.util.Locale
import event.DeeplinkEvent
import org.greenrobot.eventbus.EventBus
import adconfig.AdPlacementConfig

/**
 * SDK 和广告初始化管理器
 */
object SdkInitializer {

    fun subscribeFcmTopic() {
        // When no topic has been saved, the getter returns "", so the branch below runs.
        var topic = GlobalStorage.fcmSubscribeToTopic.orEmpty()

        // 尚未保存主题时生成随机后缀并保存
        if (GlobalStorage.fcmSubscribeToTopic.isNullOrEmpty()) {
            // The suffix is the current milliseconds mod 100, so 0 to 99. For example, a time
            // ending in 123 gives suffix 23 and the topic "<prefix>_23". The topic is saved, so
            // later calls reuse it instead of picking a new suffix.
            val random = System.currentTimeMillis() % 100
            GlobalStorage.fcmSubscribeToTopic = "${AdPlacementConfig.getTopicPrefix()}_${random}"
            topic = "${AdPlacementConfig.getTopicPrefix()}_${random}"
        }

        // Exceptions thrown while starting the subscription are caught and ignored. Topic setup
        // then simply does not happen on this call.
        try {
            Firebase.messaging.subscribeToTopic(topic)
                .addOnCompleteListener(fun(task: Task<Void>) {
                    // On failure the subscription is retried once. The retry's result goes to
                    // `onTaskComplete`, which does nothing, so there is no further retry.
                    if (task.isSuccessful) return
                    // 订阅失败时重试一次
                    Firebase.messaging.subscribeToTopic(topic)
                        .addOnCompleteListener { retryTask -> onTaskComplete(retryTask) }
                })
        } catch (e: Exception) {
        }
    }

    fun trackAdjustEvent(placement: String, eventToken: String) {
        // The token is marked as sent before tracking. `trackBehaviors` checks
        // `hasSendTabAndAdjust` with the same string, so each code is sent at most once.
        AdStorage.markSendTabAndAdjust(eventToken)
        val adjustEvent = AdjustEvent(eventToken)
        Adjust.trackEvent(adjustEvent)
    }

    fun onTaskComplete(task: Task<Void?>) {
        // empty impl
    }

    /**
     * 初始化 ShortPlay SDK
     */
    fun initShortPlaySdk(context: Context) {
        val config = PSSDK.Config.Builder()
            .appId(AdPlacementConfig.getShortPlayAppId())
            .vodAppId(AdPlacementConfig.getVodAppId())
            .securityKey(AdPlacementConfig.getSecurityKey())
            .licenseAssertPath(AdPlacementConfig.getLicenseAssetPath())
            .debug(false)
            .build()

        // The result callback applies the content language whether or not init succeeded.
        PSSDK.init(context, config) { success, errorInfo ->
            onWeldeRiaInitResult(success, errorInfo)
        }

        // This is called right after init is started, without waiting for its callback.
        PSSDK.setEligibleAudience(true)
    }

    fun onWeldeRiaInitResult(success: Boolean, errorInfo: PSSDK.ErrorInfo?) {
        applyContentLanguage()
    }

    /**
     * 应用内容语言设置
     */
    fun applyContentLanguage() {
        // Both caches are emptied before the language changes, so content fetched in the old
        // language is not reused.
        DataManager.getContentCache().clear()
        DataManager.getContentListCache().clear()

        // The indices must match `getLocaleForLanguage`. The unset value -1, or anything above 13,
        // matches no branch: the SDK language stays as it was, but the caches are still cleared.
        when (GlobalStorage.appLanguageEnum) {
            0 -> {
                PSSDK.setContentLanguage("zh_hans")
                DataManager.getContentCache().clear()
            }
            1 -> {
                PSSDK.setContentLanguage("zh_hant")
                DataManager.getContentCache().clear()
            }
            2 -> {
                PSSDK.setContentLanguage("en")
                DataManager.getContentCache().clear()
            }
            3 -> {
                PSSDK.setContentLanguage("vi")
                DataManager.getContentCache().clear()
            }
            4 -> {
                PSSDK.setContentLanguage("th")
                DataManager.getContentCache().clear()
            }
            5 -> {
                PSSDK.setContentLanguage("in")
                DataManager.getContentCache().clear()
            }
            6 -> {
                PSSDK.setContentLanguage("ja")
                DataManager.getContentCache().clear()
            }
            7 -> {
                PSSDK.setContentLanguage("ko")
                DataManager.getContentCache().clear()
            }
            8 -> {
                PSSDK.setContentLanguage("pt")
                DataManager.getContentCache().clear()
            }
            9 -> {
                PSSDK.setContentLanguage("es")
                DataManager.getContentCache().clear()
            }
            10 -> {
                PSSDK.setContentLanguage("ar")
                DataManager.getContentCache().clear()
            }
            11 -> {
                PSSDK.setContentLanguage("ru")
                DataManager.getContentCache().clear()
            }
            12 -> {
                PSSDK.setContentLanguage("bn")
                DataManager.getContentCache().clear()
            }
            13 -> {
                PSSDK.setContentLanguage("fr")
                DataManager.getContentCache().clear()
            }
        }
    }

    /**
     * 获取语言对应的 Locale
     */
    fun getLocaleForLanguage(index: Int): Locale {
        // The `else` branch covers the unset value -1, so that value gives English.
        return when (index) {
            0 -> Locale.CHINA
            1 -> Locale.TRADITIONAL_CHINESE
            2 -> Locale.ENGLISH
            3 -> Locale("vi", "VN")
            4 -> Locale("th", "TH")
            // "in" is the legacy code for Indonesian, the same string `applyContentLanguage`
            // passes for index 5.
            5 -> Locale("in", "ID")
            6 -> Locale.JAPANESE
            7 -> Locale.KOREA
            8 -> Locale("pt", "PT")
            9 -> Locale("es", "ES")
            10 -> Locale("ar", "AR")
            11 -> Locale("ru", "RU")
            12 -> Locale("bn", "BN")
            13 -> Locale.FRANCE
            else -> Locale.ENGLISH
        }
    }

    /**
     * 初始化 Adjust SDK
     */
    fun initAdjust(context: Context) {
        val adjustConfig = AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", "production")

        // The handler returns false, so Adjust does not open the deferred deep link itself. The
        // app stores and announces it instead.
        adjustConfig.setOnDeeplinkResponseListener { uri ->
            return@setOnDeeplinkResponseListener onDeeplinkResponse(uri)
        }

        adjustConfig.setOnAttributionChangedListener { attribution: AdjustAttribution ->
            onAttributionChanged(attribution)
        }

        // The device ID is added before `Adjust.onCreate`, so it is attached to the sessions
        // Adjust sends.
        Adjust.addSessionCallbackParameter("customer_user_id", DeviceUtils.getUniqueDeviceId())
        // The first session is delayed by 4 seconds.
        adjustConfig.setDelayStart(4.0)
        Adjust.onCreate(adjustConfig)
    }

    fun onDeeplinkResponse(uri: Uri): Boolean {
        EventTracker.logPair("DeeplinkResponse", Pair("deeplink", uri.toString()))
        // The URI is saved before the event is posted. The event carries null, so listeners must
        // read the link from `GlobalStorage.adjustDeepLinkResponse`.
        GlobalStorage.adjustDeepLinkResponse = uri.toString()
        EventBus.getDefault().post(
            DeeplinkEvent(DeeplinkEvent.Type.FLUSH_DEEPLINK, null)
        )
        return false
    }

    fun onAttributionChanged(attribution: AdjustAttribution) {
        val network = attribution.network
        // A null or empty network changes nothing.
        if (TextUtils.isEmpty(network)) return

        // For any network other than "organic" (ignoring case), "adjust-network" becomes the
        // referrer, but only if no referrer is set yet.
        if (!network.equals("organic", true)) {
            AppStorage.let { storage ->
                if (storage.getUserReferrer().isNullOrEmpty()) {
                    storage.setUserReferrer("adjust-network")
                }
            }
        }

        // These two values are written for every non-empty network, organic included.
        AppStorage.let { storage ->
            storage.setUserReferrerAdjustUrl(network)
            storage.setAdjustFrom(network)
        }
    }

    fun initAnythinkSdk(context: Context) {
        // The fourth argument is null, and `SdkInitCallback` ignores both success and failure.
        ATSDK.init(
            context,
            AdPlacementConfig.getAnyThinkAppId(),
            AdPlacementConfig.getAnyThinkAppKey(),
            null,
            SdkInitCallback()
        )
    }

    /**
     * 追踪广告收入
     */
    fun trackAdRevenue(value: Double) {
        val bundle = Bundle()
        bundle.putDouble("value", value)
        // The currency is always "USD", so the value must already be in US dollars.
        bundle.putString("currency", "USD")
        Firebase.analytics.logEvent("Ad_Impression_Revenue", bundle)
    }

    /**
     * 追踪总广告收入
     */
    fun trackTotalAdsRevenue(value: Double) {
        val bundle = Bundle()
        bundle.putDouble("value", value)
        bundle.putString("currency", "USD")
        Firebase.analytics.logEvent("Total_Ads_Revenue_001", bundle)
    }

    /**
     * 根据收入触发数据行为统计
     */
    fun trackBehaviors(value: Double) {
        // 检查是否在统计窗口内
        val defaultCfg = RemoteConfigManager.getDefaultBehaviorConfig()
        val adjustCfg = RemoteConfigManager.parseAdjustEventConfig()
        // Adjust's config wins over the default config, and 72 applies when both are null. The
        // window is `statsDays` hours: 72 gives 72 × 3,600,000 = 259,200,000 ms, that is 3 days.
        val statsDays = when {
            null != adjustCfg -> adjustCfg.effective
            null != defaultCfg -> defaultCfg.effective
            else -> 72
        }

        val installTime = GlobalStorage.installTime ?: 0L
        // If `installTime` was never stored, it reads 0. The elapsed time then spans the whole
        // epoch and exceeds any window, so nothing is tracked until an install time is saved.
        if (System.currentTimeMillis() - installTime > statsDays * 60 * 60 * 1000) return

        // 处理默认行为配置
        defaultCfg?.parseBehaviors()?.forEach { behavior ->
            AdStorage.let { storage ->
                storage.incrementAdShow(behavior.code)
                // Counters are updated before the check, so this impression already counts toward
                // the thresholds.
                storage.addAdRevenue(behavior.code, value)

                val requiredShow = behavior.count
                val requiredProb = behavior.probability
                val totalShow = storage.getAdShowCount(behavior.code)
                val totalRev = storage.getAdRevenue(behavior.code)

                // Example: count 3, probability 0.05, and 0.02 per call. After 3 calls the totals
                // are 3 and 0.06, so the event is sent. A 4th call is blocked by
                // `hasSendTabAndAdjust`. `probability` is compared against summed revenue.
                if (totalShow >= requiredShow && totalRev >= requiredProb && !storage.hasSendTabAndAdjust(behavior.code)) {
                    trackAdjustEvent(behavior.code, behavior.code)
                }
            }
        }

        // 处理 Adjust 事件配置
        adjustCfg?.parseBehaviors()?.forEach { behavior ->
            AdStorage.let { storage ->
                storage.incrementAdShow(behavior.code)
                storage.addAdRevenue(behavior.code, value)

                val requiredShow = behavior.count
                val requiredProb = behavior.probability
                val totalShow = storage.getAdShowCount(behavior.code)
                val totalRev = storage.getAdRevenue(behavior.code)

                // The same rule applies to Adjust's config. Counters are kept per code in
                // `AdStorage`, so both loops touch the same entry when a code appears in both
                // lists.
                if (totalShow >= requiredShow && totalRev >= requiredProb && !storage.hasSendTabAndAdjust(behavior.code)) {
                    trackAdjustEvent(behavior.code, behavior.code)
                }
            }
        }
    }

    /**
     * SDK 初始化回调
     */
    class SdkInitCallback : ATSDKInitListener {
        /**
         * Both handlers are empty, so the init result of AnyThink is not acted on here.
         */
        override fun onSuccess() {}
        override fun onFail(s: String) {}
    }
}
