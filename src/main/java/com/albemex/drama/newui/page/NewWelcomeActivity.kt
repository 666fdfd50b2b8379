/*
 * Runs the launch screen. It may first show the consent form, then reads the launch intent for a
 * notification or deep link, starts a timed progress bar and asks the ad manager for an open ad.
 * Whichever comes first, the ad being closed or the bar reaching its end uncancelled, calls
 * navigateNext, which reports the deep link outcome, opens the main screen and finishes. A drama
 * id found in the intent, a deferred app link or a sticky DeeplinkEvent sets dramaId and posts
 * deepLinkReady, whose observer preloads that drama's list into GlobalStorage.
 */
package com.albemex.drama.newui.page

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.binding.ActivitySplashBinding
import com.facebook.applinks.AppLinkData
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.Gson
import com.albemex.drama.R
import com.albemex.drama.ad.AdCache
import com.albemex.drama.ad.FunOpenAdManager
import com.albemex.drama.application.App
import com.albemex.drama.newui.DataManager
import com.albemex.drama.newui.DramaRepository
import com.albemex.drama.newui.GlobalStorage
import com.albemex.drama.newui.SdkInitializer
import com.albemex.drama.newui.bean.NetOneVideoLIstRes
import com.albemex.drama.utils.AppStorage
import analytics.DisplaySettings
import analytics.EventTracker
import app.ads.topon.AdTracker
import remoteconfig.RemoteConfigManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import event.DeeplinkEvent
import adconfig.AdPlacementConfig
import adcore.AdCallback
import adcore.AdItem
import adcore.AdStatusListener
import adcore.BaseInterstitialAdLoader
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 应用启动页
 *
 * 流程：初始化 → 预加载广告 → 广告展示 → 结束页面
 */

class NewWelcomeActivity : AppCompatActivity() {

    /**
     * Companion members are static, so their values outlive any one instance of the screen and
     * stay readable from outside it.
     */
    companion object {
        var scene = "splash"

        /**
         * Set true in startSplash and back to false in onDestroy.
         */
        var splashActive: Boolean = false

        /**
         * Set true as soon as any deep link URI or string is handled, even one without a usable
         * id. It is reset in startSplash and onNewIntent, and cleared in navigateNext after a
         * failed skip is reported.
         */
        var deepLinkPending: Boolean = false
        /**
         * Both accessors below return the same flag.
         */
        val isDeepLinkPending get() = deepLinkPending
        fun isDeepLinkLaunch() = deepLinkPending

        /**
         * Written only by the ad callbacks in loadSplashAd: "ad_open_click", "ad_open_show", then
         * "slash" once the ad closes.
         */
        var pendingScene: String = "splash"

        /**
         * Stores the response as JSON in GlobalStorage together with the activity's dramaId, and
         * does nothing when data or its ddriv.btra is null. The dentra list is cut down in place
         * before serialising, so the caller's object is changed too. For example, 250 entries are
         * stored as the first 100.
         */
        @JvmStatic
        fun cacheFirstVideoList(activity: NewWelcomeActivity, data: NetOneVideoLIstRes?) {
            if (data == null || data.ddriv?.btra == null) return
            data.ddriv?.btra?.dentra = data.ddriv?.btra?.dentra?.take(100)
            GlobalStorage.preLoadDramaPlayMsg = Gson().toJson(data)
            GlobalStorage.preLoadDramaId = activity.dramaId
        }

        /**
         * Delegates unchanged. The deepLinkReady observer calls this one, while the feed callback
         * calls cacheFirstVideoList directly.
         */
        @JvmStatic
        fun cacheNetVideo(activity: NewWelcomeActivity, data: NetOneVideoLIstRes?) {
            cacheFirstVideoList(activity, data)
        }
    }

    /**
     * Assigned in onCreate before anything reads the progress bar or the ad container from it.
     */
    lateinit var binding: ActivitySplashBinding
    private var progressAnimator: ObjectAnimator? = null
    /**
     * Set to "open_hot" or "open_cold" by resolveOpenSource, then sent as ad_position in every
     * report and passed to the ad load and show calls.
     */
    private var adPosition = "open_cold"
    /**
     * Chosen only in loadSplashAd, once a cached ad is ready to show.
     */
    private var openSource = "open_cold"
    /**
     * Stays -1 until a notification or deep link sets it. Other methods test it against three
     * thresholds: above 100 to preload, above 10 to count a deep link as successful, above 1 to
     * set the ad session id.
     */
    private var dramaId = -1L
    /**
     * Holds "deeplink", "deeplink_iap" or "deeplink_iaa" from parseDeepLinkId, or "push" or
     * "not_fix" from a notification. It is passed on to the main screen.
     */
    private var deeplinkType = ""
    /**
     * Reset in startSplash, so the "time" field in the deep link reports measures from the start
     * of the splash rather than from construction.
     */
    private var startTime = System.currentTimeMillis()
    /**
     * postValue hands the value to the main-thread observer whichever thread sets it, including
     * the deferred app link callback.
     */
    private val deepLinkReady = MutableLiveData<Boolean>()
    /**
     * Sent as err_msg only in the failed deep link skip report.
     */
    private var errorMessage = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before anything else because later steps animate its progress
        // bar.
        enableEdgeToEdge()
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        DisplaySettings.screenWidth = resources.displayMetrics.widthPixels
        DisplaySettings.screenHeight = resources.displayMetrics.heightPixels

        // The subscriber is sticky, so a DeeplinkEvent posted before this screen existed is
        // delivered to onReceiveEvent during registration.
        EventBus.getDefault().register(this)
        SdkInitializer.subscribeFcmTopic()
        // The callback ignores the list itself. It only starts a drama preload if a dramaId above
        // 100 is already known by the time the feed returns.
        DataManager.getFeedListAsync { list -> cacheVideoListFromData(list) }

        deepLinkReady.observe(this) { isReady -> onDeepLinkReady(isReady) }

        EventTracker.logAbTest("user")

        // -1 means no language has been stored yet, so one is detected once and saved.
        if (GlobalStorage.appLanguageEnum == -1) {
            GlobalStorage.appLanguageEnum = LanguageActivity.detectLanguageIndex()
        }
        EventTracker.logPair("splash", Pair("action", "show"))

        // Consent is requested at most once per process because the flag is cleared right away.
        // The consent callbacks later call startSplash, so the splash flow runs on either branch.
        if (App.isEnabled) {
            requestConsent()
            App.isEnabled = false
        } else {
            startSplash()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        splashActive = false
    }

    /**
     * The extras and data of the new intent are handled, then the placement is chosen again and
     * the bar restarted. Restarting cancels the running bar, so only the new one can time out.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        deepLinkPending = false
        handleIntent(intent)
        resolveOpenSource()
        startProgressAnimation()
    }

    override fun onResume() {
        super.onResume()
        // The bar's timeout is frozen while the screen is paused, so the screen cannot navigate
        // away in the background.
        progressAnimator?.resume()
    }

    override fun onPause() {
        super.onPause()
        progressAnimator?.pause()
    }

    /**
     * While the consent status is fetched, a fixed bar fills from 0 to 250 over 3 s. The success
     * path and the error path both end in startSplash.
     */
    private fun requestConsent() {
        val params = ConsentRequestParameters.Builder().build()
        val consentInfo = UserMessagingPlatform.getConsentInformation(this)
        startFixedProgress()
        consentInfo.requestConsentInfoUpdate(this, params,
            { loadConsentForm(this) },
            { onConsentFormError(this, it) })
    }

    private fun loadConsentForm(activity: NewWelcomeActivity) {
        // The callback fires whether or not a form was actually shown, with a null error on
        // success.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
            onConsentFormShown(activity, formError)
        }
    }

    /**
     * Runs after consent, or straight from onCreate. It marks the splash active, restarts the
     * timer and clears the pending flag before reading the launch intent, so deep links found from
     * here on are measured from this point.
     */
    private fun startSplash() {
        splashActive = true
        startTime = System.currentTimeMillis()
        deepLinkPending = false
        handleIntent(intent)
        initStartup()
    }

    /**
     * Only FLUSH_DEEPLINK events act. The stored string is cleared after tracking so that
     * navigateNext, which reads the same field, does not track it a second time.
     */
    @Subscribe(sticky = true)
    fun onReceiveEvent(event: DeeplinkEvent) {
        if (event.type == DeeplinkEvent.Type.FLUSH_DEEPLINK) {
            val deeplink = GlobalStorage.adjustDeepLinkResponse
            if (!deeplink.isNullOrEmpty()) {
                trackDeepLinkString(GlobalStorage.adjustDeepLinkResponse)
                GlobalStorage.adjustDeepLinkResponse = ""
            }
        }
    }

    private fun onConsentFormShown(activity: NewWelcomeActivity, formError: FormError?) {
        // Ending the fixed bar fires no navigation because that animator has no listener. Clearing
        // it means startProgressAnimation has nothing left to cancel.
        progressAnimator?.end()
        progressAnimator = null
        activity.startSplash()
    }

    private fun onConsentFormError(activity: NewWelcomeActivity, formError: FormError) {
        progressAnimator?.end()
        progressAnimator = null
        activity.startSplash()
    }

    /**
     * The notification path needs both the "source" and "from" extras to be non-empty. Otherwise
     * the deferred app link is fetched in the background (flagged as delayed) and the intent's own
     * data is handled at once. When both carry an id, whichever is handled last sets dramaId.
     */
    private fun handleIntent(intent: Intent?) {
        val fromType = intent?.getStringExtra("source")
        val fromSource = intent?.getStringExtra("from")

        if (!fromType.isNullOrEmpty() && !fromSource.isNullOrEmpty()) {
            intent?.let { handleNotificationClick(it) }
        } else {
            AppLinkData.fetchDeferredAppLinkData(this) { data ->
                data?.let { handleDeepLinkUri(it.targetUri, true) }
            }
            intent?.let { handleDeepLinkUri(it.data, false) }
        }
    }

    /**
     * A null uri only logs a non-deep-link user, and only if no earlier link has marked this user.
     * A uri without a parsable id still sets deepLinkPending. If the id is not numeric, dramaId is
     * left unchanged and "url_id_err" is recorded, but the launch is still reported. The time is
     * in seconds with one decimal: 2345 ms becomes 2345/100 = 23, then 23/10 = 2.3.
     */
    private fun handleDeepLinkUri(uri: Uri?, isDelayed: Boolean) {
        val location = uri?.toString() ?: ""
        EventTracker.logPair("deep_link_str", Pair("deepUri1", location))
        uri?.let {
            deepLinkPending = true
            val url = it.toString()
            val deepLinkId = parseDeepLinkId(url)
            deepLinkId?.let { id ->
                EventTracker.logDeeplink("user", true)
                try {
                    dramaId = id.toLong()
                    deepLinkReady.postValue(true)
                } catch (e: Exception) {
                    errorMessage = "url_id_err"
                }
                GlobalStorage.isDeepLinkUser = true
                val params = hashMapOf<String, Any>(
                    "action" to "deeplink_launch",
                    "deeplink_url" to url,
                    "drama_id" to id,
                    "scene" to scene,
                    "is_delay" to if (isDelayed) "delay" else "no_delay",
                    "ssource" to if (isDelayed) "medium" else "mmp",
                    "time" to ((System.currentTimeMillis() - startTime) / 100).toFloat() / 10,
                    "drama_source" to if (id.startsWith("9")) "lumin" else "pangle"
                )
                EventTracker.logWithExtras("deep_link", params)
            } ?: run {
                val params = hashMapOf<String, Any>(
                    "action" to "deeplink_launch",
                    "deeplink_url" to url,
                    "drama_id" to deepLinkId.toString(),
                    "scene" to scene,
                    "is_delay" to "delay",
                    "ssource" to "mmp",
                    "time" to ((System.currentTimeMillis() - startTime) / 100).toFloat() / 10,
                    "drama_source" to if (deepLinkId.toString().startsWith("9")) "lumin" else "pangle"
                )
                EventTracker.logWithExtras("deep_link", params)
            }
        } ?: run {
            if (!GlobalStorage.isDeepLinkUser) {
                EventTracker.logDeeplink("user", false)
            }
        }
    }

    /**
     * Follows the same steps as handleDeepLinkUri for a link string kept in GlobalStorage. The
     * differences: is_delay is always "delay", and a non-numeric id records "url_id_null".
     */
    private fun trackDeepLinkString(deepLinkStr: String?) {
        EventTracker.logPair("deep_link_str", Pair("deepUri2", deepLinkStr ?: ""))
        deepLinkStr?.let { uri ->
            deepLinkPending = true
            val deepLinkId = parseDeepLinkId(uri)
            deepLinkId?.let { id ->
                EventTracker.logDeeplink("user", true)
                try {
                    dramaId = id.toLong()
                    deepLinkReady.postValue(true)
                } catch (e: Exception) {
                    errorMessage = "url_id_null"
                }
                GlobalStorage.isDeepLinkUser = true
                val params = hashMapOf<String, Any>(
                    "action" to "deeplink_launch",
                    "deeplink_url" to uri,
                    "drama_id" to id,
                    "scene" to scene,
                    "is_delay" to "delay",
                    "ssource" to "mmp",
                    "time" to ((System.currentTimeMillis() - startTime) / 100).toFloat() / 10,
                    "drama_source" to if (id.startsWith("9")) "lumin" else "pangle"
                )
                EventTracker.logWithExtras("deep_link", params)
            } ?: run {
                val params = hashMapOf<String, Any>(
                    "action" to "deeplink_launch",
                    "deeplink_url" to uri,
                    "drama_id" to deepLinkId.toString(),
                    "scene" to scene,
                    "is_delay" to "delay",
                    "ssource" to "mmp",
                    "time" to ((System.currentTimeMillis() - startTime) / 100).toFloat() / 10,
                    "drama_source" to if (deepLinkId.toString().startsWith("9")) "lumin" else "pangle"
                )
                EventTracker.logWithExtras("deep_link", params)
            }
        } ?: run {
            if (!GlobalStorage.isDeepLinkUser) {
                EventTracker.logDeeplink("user", false)
            }
        }
    }

    /**
     * Returns the id only when the url contains the R.string.fundrama text. The id runs from just
     * after the first "=" up to the first "?". When there is no "=", the search starts at 0. When
     * "?" comes before "=", substring throws and null is returned. For example, "=123_iap" at the
     * end with no "?" gives raw "123_iap", id "123" and type "deeplink_iap". The raw text, even
     * when empty, is saved to AppStorage. An empty id records "url_id_null" and returns null.
     */
    private fun parseDeepLinkId(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        return try {
            val base = getString(R.string.fundrama)
            val dramaId: String = if (url.contains(base)) {
                if (url.contains("?")) {
                    url.substring(url.indexOf("=") + 1, url.indexOf("?"))
                } else {
                    url.substring(url.indexOf("=") + 1)
                }
            } else {
                ""
            }
            var id: String = dramaId
            if (dramaId.contains("_")) {
                id = dramaId.substring(0, dramaId.indexOf("_"))
                AppStorage.setDeepLinkIdMsg(dramaId)
            } else {
                AppStorage.setDeepLinkIdMsg(dramaId)
            }
            if (id.isEmpty()) {
                errorMessage = "url_id_null"
                null
            } else {
                deeplinkType = when {
                    dramaId.contains("iap") -> "deeplink_iap"
                    dramaId.contains("iaa") -> "deeplink_iaa"
                    else -> "deeplink"
                }
                id
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun handleNotificationClick(intent: Intent) {
        val source = intent.getStringExtra("source") ?: ""
        val fromSource = intent.getStringExtra("from")
        val dtype = intent.getStringExtra("dtype")
        // Only the "not_fix" and "push" sources act; any other source is ignored. The posted
        // notification is cancelled by dramaId + 12 as an Int, so a missing SHORT_PLAY_ID (-1)
        // cancels id 11.
        if (source == "not_fix" || source == "push") {
            val dramaId = intent.getLongExtra("SHORT_PLAY_ID", -1L)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(dramaId.toInt() + 12)
            this.dramaId = dramaId
            deepLinkReady.postValue(true)
            deeplinkType = source
            if (source == "not_fix") {
                val params = hashMapOf<String, Any>(
                    "action" to "click",
                    "ssource" to fromSource.toString(),
                    "drama_id" to dramaId.toString(),
                    "drama_source" to if (dramaId.toString().startsWith("9")) "lumin" else "pangle"
                )
                EventTracker.logWithExtras("noti_fix", params)
            }
            if (source == "push") {
                val params = hashMapOf<String, Any>(
                    "action" to "click",
                    "ssource" to fromSource.toString(),
                    "drama_id" to dramaId.toString(),
                    "drama_source" to if (dramaId.toString().startsWith("9")) "lumin" else "pangle"
                )
                EventTracker.logWithExtras("push", params)
            }
        }
    }

    /**
     * Loads only when a real drama id (above 100) is known and nothing has been preloaded yet, so
     * the feed path and the deep link path do not both store a list.
     */
    private fun cacheVideoListFromData(list: Collection<*>?) {
        if (dramaId > 100 && GlobalStorage.preLoadDramaPlayMsg.isNullOrEmpty()) {
            DramaRepository().loadDramaIfMissing(dramaId) { cacheFirstVideoList(this, it) }
        }
    }

    /**
     * Uses the same guard as cacheVideoListFromData and also needs isReady to be true.
     */
    private fun onDeepLinkReady(isReady: Boolean) {
        if (dramaId > 100 && isReady && GlobalStorage.preLoadDramaPlayMsg.isNullOrEmpty()) {
            DramaRepository().loadDramaIfMissing(dramaId) { cacheNetVideo(this, it) }
        }
    }

    private fun initStartup() {
        // The install time is written once, when it is unset or not positive.
        if ((GlobalStorage.installTime ?: 0L) <= 0L) {
            GlobalStorage.installTime = System.currentTimeMillis()
        }
        resolveOpenSource()
        startProgressAnimation()
        DataManager.initDeviceInfo(this)
    }

    /**
     * A "hot", "push" or "not_fix" source uses the hot placement and "open_hot"; anything else
     * uses the default placement and "open_cold". If a rewarded ad is already cached for either
     * placement but not for the chosen one, the ready placement is used instead, and hot wins when
     * both are ready. With a cached ad, loading waits 2 s. The MainScope launch is not tied to
     * this screen's lifecycle, which is why onSuccess checks for a finishing or destroyed
     * activity.
     */
    private fun resolveOpenSource() {
        val fromType = intent.getStringExtra("source") ?: ""
        val defaultPlacement = AdPlacementConfig.defaultPlacementId()
        val launchPlacement: String
        var placementId: String

        if (fromType == "hot") {
            this.adPosition = "open_hot"
            launchPlacement = AdPlacementConfig.hotPlacementId()
        } else {
            if (fromType == "push" || fromType == "not_fix") {
                launchPlacement = AdPlacementConfig.hotPlacementId()
                this.adPosition = "open_hot"
            } else {
                this.adPosition = "open_cold"
                launchPlacement = defaultPlacement
            }
        }
        EventTracker.logPair("ad_scene", Pair("ad_position", this.adPosition))
        placementId = launchPlacement

        val touchTime = System.currentTimeMillis()
        var isDelayed = false
        if (AdCache.isRewardedAdReady(AdPlacementConfig.defaultPlacementId()) || AdCache.isRewardedAdReady(AdPlacementConfig.hotPlacementId())) {
            isDelayed = true
            if (!AdCache.isRewardedAdReady(placementId)) {
                if (AdCache.isRewardedAdReady(AdPlacementConfig.defaultPlacementId())) {
                    placementId = AdPlacementConfig.defaultPlacementId()
                }
                if (AdCache.isRewardedAdReady(AdPlacementConfig.hotPlacementId())) {
                    placementId = AdPlacementConfig.hotPlacementId()
                }
            }
        }

        val finalPlacement = placementId
        lifecycleScope.launch {
            if (isDelayed) delay(2000L)
            MainScope().launch {
                loadSplashAd(finalPlacement, touchTime)
            }
        }
    }

    private fun startProgressAnimation() {
        // A bar still running from an earlier intent is cancelled, so only the newest one can time
        // out and navigate.
        progressAnimator?.cancel()
        // Starts at 250, where the fixed consent bar stops, so the bar carries on from there
        // instead of jumping back.
        progressAnimator = ObjectAnimator.ofInt(
            binding.splashProgress, "progress", 250, binding.splashProgress.max
        )
        // The remote value is in seconds.
        progressAnimator?.duration = RemoteConfigManager.getAdLoadTime() * 1000L
        progressAnimator?.addListener(object : AnimatorListenerAdapter() {
            // On Android, cancel() calls onAnimationCancel and then onAnimationEnd. This flag
            // tells a real timeout apart from a cancel, so a cancelled bar never navigates.
            private var isCancelled = false
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                isCancelled = true
            }
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (!isCancelled) {
                    val params = hashMapOf<String, Any>(
                        "ad_position" to adPosition,
                        "err_status" to "timeout-splash"
                    )
                    EventTracker.logWithExtras("no_ad_show", params)
                    navigateNext()
                }
            }
        })
        progressAnimator?.start()
    }

    private fun startFixedProgress() {
        // Has no listener, so finishing or ending this bar never navigates.
        progressAnimator = ObjectAnimator.ofInt(
            binding.splashProgress, "progress", 0, 250
        )
        progressAnimator?.duration = 3000L
        progressAnimator?.start()
    }

    /**
     * onError only logs. Moving on is then left to the bar's timeout.
     */
    private fun loadSplashAd(adId: String, time: Long) {
        val activity = this
        FunOpenAdManager.loadAd(this, adId, adPosition, object : AdStatusListener {
            override fun onError(errorCode: String) {
                val params = hashMapOf<String, Any>(
                    "ad_position" to activity.adPosition,
                    "err_status" to "timeout-ad"
                )
                EventTracker.logWithExtras("no_ad_show", params)
            }

            override fun onSuccess() {
                StringBuilder("AdLoaderStatusSuccess: \u4e1a\u52a1\u6210\u529f ").append(AdCache.isRewardedAdReady(adId))
                // Loading may finish after the user has left, so nothing is shown on a finishing
                // or destroyed screen.
                if (activity.isFinishing || activity.isDestroyed) return
                if (AdCache.isRewardedAdReady(adId)) {
                    val fromType = activity.intent.getStringExtra("source") ?: ""
                    // The first match wins. A deep link with dramaId above 10 beats the "hot"
                    // source, which beats a notification source, with "open_cold" as the default.
                    if (activity.deeplinkType.contains("deeplink") && activity.dramaId > 10) {
                        activity.openSource = "deep_aoa"
                    } else if (fromType == "hot") {
                        activity.openSource = "open_hot"
                    } else if (fromType == "push" || fromType == "not_fix") {
                        activity.openSource = "notify_aoa"
                    } else {
                        activity.openSource = "open_cold"
                    }
                    // The session id is the drama id only when one above 1 is known, otherwise
                    // empty.
                    AdTracker.sessionId =
                        if (activity.dramaId > 1) activity.dramaId.toString() else ""
                    
                    // 创建广告回调
                    val adListener = object : AdCallback() {
                        override fun onAdClicked() {
                            super.onAdClicked()
                            pendingScene = "ad_open_click"
                        }

                        override fun onAdShown() {
                            super.onAdShown()
                            // Cancelling the bar stops its timeout from navigating while the ad is
                            // on screen, so closing the ad becomes the only way on.
                            progressAnimator?.cancel()
                            pendingScene = "ad_open_show"
                        }

                        override fun onAdClosed() {
                            super.onAdClosed()
                            // Closing the ad navigates immediately; pendingScene is set afterwards.
                            navigateNext()
                            pendingScene = "slash"
                        }
                    }
                    // An AdItem is given the splash container to draw into, while a
                    // BaseInterstitialAdLoader is not. For any other type nothing is shown and the
                    // bar's timeout still navigates.
                    val loader = AdCache.popRewardedAd(adId)
                    if (loader is AdItem) {
                        loader.show(activity, activity.adPosition, activity.openSource, time, activity.binding.splashContainer, adListener)
                    } else if (loader is BaseInterstitialAdLoader) {
                        loader.show(activity, activity.adPosition, activity.openSource, time, adListener)
                    }
                }
            }
        })
    }

    private fun navigateNext() {
        // Both the ad close and the bar timeout can call this, so a destroyed screen does nothing.
        if (isDestroyed) return

        // A deep link still waiting in GlobalStorage is tracked first, so its id can count toward
        // the report below.
        val deepLink = GlobalStorage.adjustDeepLinkResponse
        if (!deepLink.isNullOrEmpty()) {
            trackDeepLinkString(GlobalStorage.adjustDeepLinkResponse)
            GlobalStorage.adjustDeepLinkResponse = ""
        }

        // 深链跳转结果上报
        if (deeplinkType.contains("deeplink") && dramaId > 10) {
            val params = hashMapOf<String, Any>(
                "action" to "deeplink_skip",
                "result" to "suc",
                "drama_id" to dramaId.toString(),
                "scene" to scene,
                "time" to ((System.currentTimeMillis() - startTime) / 100).toFloat() / 10,
                "drama_source" to if (dramaId.toString().startsWith("9")) "lumin" else "pangle"
            )
            EventTracker.logWithExtras("deep_link", params)
        } else if (deepLinkPending) {
            // The flag is cleared so the failure is reported once.
            deepLinkPending = false
            val params = hashMapOf<String, Any>(
                "action" to "deeplink_skip",
                "result" to "fail",
                "err_msg" to errorMessage,
                "drama_id" to dramaId.toString(),
                "scene" to scene,
                "time" to ((System.currentTimeMillis() - startTime) / 100).toFloat() / 10,
                "drama_source" to if (dramaId.toString().startsWith("9")) "lumin" else "pangle"
            )
            EventTracker.logWithExtras("deep_link", params)
        }

        val fromType = intent.getStringExtra("source") ?: ""
        // A "hot" launch only closes this screen without starting the main screen; other launches
        // open it with the drama id and link type.
        if (fromType != "hot") {
            NewMainActivity.start(this, dramaId, deeplinkType)
        }
        finish()
    }
}
