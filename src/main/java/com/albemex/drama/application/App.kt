package com.albemex.drama.application

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.albemex.drama.newui.AppBackgroundTracker
import com.albemex.drama.newui.SdkInitializer
import com.facebook.FacebookSdk
import com.tencent.mmkv.MMKV
import remoteconfig.RemoteConfigManager
import startup.AppInitializer

/**
 * The Application named in the manifest: holds the process-wide context and makes the start-up
 * calls that the program's classes expect done before the splash opens.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = this
        MMKV.initialize(this)
        FacebookSdk.sdkInitialize(this)
        registerActivityLifecycleCallbacks(AppBackgroundTracker())
        RemoteConfigManager.initRemoteConfig()
        AppInitializer.initialize(this, null)
        AppInitializer.fetchInstallReferrer(this)
        SdkInitializer.initShortPlaySdk(this)
        SdkInitializer.initAdjust(this)
        SdkInitializer.initAnythinkSdk(this)
    }

    companion object {
        private lateinit var instance: App

        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        lateinit var context: Context

        val appContext: Context get() = context

        /** One-shot: the splash runs the consent flow once per process, then clears it. */
        @JvmStatic
        var isEnabled = true

        /** Set once the first ad impression of the process has been reported. */
        @JvmStatic
        var initFlag = false

        @JvmStatic
        fun getInstance(): App = instance
    }
}
