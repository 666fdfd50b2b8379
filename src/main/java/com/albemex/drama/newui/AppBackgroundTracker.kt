/*
 * Tracks whether the whole app is in the foreground by counting activities between onStart and
 * onStop. The move from zero to one started activity calls onAppForeground, and the move from one
 * to zero calls onAppBackground. The background step records a timestamp in the companion object.
 * The foreground step compares the time away with the remote hot-start seconds and may relaunch
 * NewWelcomeActivity. Each activity creation also logs events and applies the stored language
 * locale, while resume and pause are passed on to Adjust.
 */
package com.albemex.drama.newui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.albemex.drama.ad.FunOpenAdManager
import com.albemex.drama.application.App
import com.albemex.drama.newui.page.InnerWebActivity
import com.albemex.drama.newui.page.LanguageActivity
import com.albemex.drama.newui.page.NewMainActivity
import com.albemex.drama.newui.page.NewWelcomeActivity
import com.albemex.drama.newui.page.RecordListActivity
import com.albemex.drama.newui.page.VideoActivity
import remoteconfig.RemoteConfigManager
import analytics.EventTracker
import adconfig.AdPlacementConfig

class AppBackgroundTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Runs only from onActivityStopped, once the last started activity stops. It requests the open
     * ad, marks the app as in the background, stamps the time, posts the "system" notification and
     * logs a pending deep link if there is one.
     */
    fun onAppBackground(activity: Activity) {
        // 应用进入后台
        FunOpenAdManager.showAd(
            App.context,
            AdPlacementConfig.defaultPlacement(),
            "open_hot"
        )
        inBackground = true
        // onAppForeground subtracts this timestamp to measure how long the app was away.
        backgroundStartTime = System.currentTimeMillis()
        PushNotify().showNotification("system")
        // Logs deeplink_bye with the pending scene only while the welcome screen still reports a
        // deep link as pending.
        if (NewWelcomeActivity.isDeepLinkPending) {
            EventTracker.logPair("deeplink_bye", "action" to NewWelcomeActivity.pendingScene)
        }

    }

    fun onAppForeground(activity: Activity) {
        // 应用回到前台，超过热启动间隔则重新进入启动页
        inBackground = false
        // The relaunch applies only to these screens, so other activities, the welcome screen
        // among them, never trigger it.
        val isHotStartScreen =
            activity is LanguageActivity || activity is NewMainActivity || activity is InnerWebActivity
                    || activity is RecordListActivity || activity is VideoActivity
        // The remote value is in seconds. For example, 30 becomes 30000 ms, so 45 s away
        // relaunches the welcome screen and 20 s does nothing. Before the first background the
        // timestamp is the time the class was loaded.
        if (isHotStartScreen && System.currentTimeMillis() - backgroundStartTime > RemoteConfigManager.getHotStartTime() * 1000) {
            val intent = Intent(activity, NewWelcomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Tags this launch with source "hot".
            intent.putExtra("source", "hot")
            activity.startActivity(intent)
        }
    }


    /**
     * Number of activities that are started but not yet stopped. Zero means nothing is visible.
     */
    private var startedActivityCount = 0

    override fun onActivityStarted(activity: Activity) {
        // Checked before the increment, so only the first started activity triggers
        // onAppForeground.
        if (startedActivityCount == 0) {
            onAppForeground(activity)
        }
        startedActivityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        // Decremented before the check, so only the last stopped activity triggers
        // onAppBackground.
        startedActivityCount--
        if (startedActivityCount == 0) {
            onAppBackground(activity)
        }
    }

    /**
     * app_open is logged only for the welcome screen, but a session is logged on every activity
     * creation.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is NewWelcomeActivity)
            EventTracker.logPair("app_open", "open" to "app_open")
        EventTracker.logSession()
        // A stored value of -1 skips the locale override.
        if (GlobalStorage.appLanguageEnum != -1) {
            val locale = SdkInitializer.getLocaleForLanguage(GlobalStorage.appLanguageEnum)
            val resources = activity.resources
            val config = resources.configuration
            config.setLocale(locale)
            // Writes the locale into this activity's own resources, so each new activity is
            // switched separately.
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Passed on for every activity resume, not only the first.
        Adjust.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }


    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * State shared by every tracker instance. inBackground starts true, so isInBackground reports
     * true until the first activity starts.
     */
    companion object BackgroundState {
        private var backgroundStartTime: Long = System.currentTimeMillis()
        private var inBackground: Boolean = true

        fun isInBackground(): Boolean = inBackground
    }
}
