/*
 * Collects device, locale, network and install-attribution details into shared static stores when
 * the app starts. initialize starts the advertising-ID fetch, stores the callback, records device
 * info, then runs init, which fills device IDs, calls the callback and queues ensureIdentity on a
 * background executor. fetchInstallReferrer is a separate entry point: it connects to the Play
 * install referrer service, and its listener classifies the referrer, copies its timestamps and
 * the package install times into RegistryHolder.entries, and logs the install event once.
 * initCallback is the only state kept in this object, and initialize must set it before init reads
 * it.
 */
package startup

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.RemoteException
import android.text.TextUtils
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.blankj.utilcode.util.DeviceUtils
import com.albemex.drama.application.App
import com.albemex.drama.newui.GlobalStorage
import com.albemex.drama.utils.AdIdHelper
import com.albemex.drama.utils.AppExecutors
import com.albemex.drama.utils.AppStorage
import com.albemex.drama.utils.AppUtils
import analytics.DisplaySettings
import analytics.DotHandoutStore
import analytics.EventTracker
import analytics.RegistryHolder
import analytics.SettingsStore
import java.util.Locale

object AppInitializer {
    private var initCallback: InitCallback? = null

    /**
     * Runs only while no source is stored. The branches are checked in order, so "gclid=x&fb4a"
     * gives "google". A referrer that matches none still saves the raw URL but leaves the source
     * empty, so a later call can classify again.
     */
    private fun recordAttributionSource(installReferrer: String) {
        if (AppStorage.getUserReferrer().isEmpty()) {
            AppStorage.setUserReferrerGpUrl(installReferrer)
            if (installReferrer.contains("gclid") || installReferrer.contains("not%20set") || installReferrer.contains("youtubeads") || installReferrer.contains("not set")) {
                AppStorage.setUserReferrer("google")
            } else if (installReferrer.contains("fb4a") || installReferrer.contains("facebook")) {
                AppStorage.setUserReferrer("facebook")
            } else if (installReferrer.contains("adjust")) {
                AppStorage.setUserReferrer("adjust")
            }
        }
    }

    /**
     * Runs only while sinbad is null or empty. A null gaid stores "", so the next call repeats
     * this work. An empty Android ID falls back to getUniqueDeviceId(true).
     */
    private fun ensureIdentity() {
        if (DisplaySettings.sinbad.isNullOrEmpty()) {
            val advertisingId = GlobalStorage.gaid
            DisplaySettings.sinbad = advertisingId ?: ""
            var deviceId = DeviceUtils.getAndroidID()
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtils.getUniqueDeviceId(true)
            }
            SettingsStore.tine = deviceId
            DotHandoutStore.deviceKey = DeviceUtils.getUniqueDeviceId()
        }
    }

    /**
     * Sets the flag only after logInstall returns, so if logInstall throws, the install is not
     * marked as logged.
     */
    private fun logInstallAndMark() {
        EventTracker.logInstall()
        AppStorage.setInstallEvent(true)
    }

    private class InstallReferrerListener(
        private val referrerClient: InstallReferrerClient,
        private val mApplication: Application
    ) : InstallReferrerStateListener {
        /**
         * Reads the referrer details only for OK. Other codes skip straight to endConnection.
         */
        override fun onInstallReferrerSetupFinished(responseCode: Int) {
            when (responseCode) {
                InstallReferrerClient.InstallReferrerResponse.OK -> {
                    try {
                        val response = referrerClient.installReferrer
                        if (response != null) {
                            recordAttributionSource(response.installReferrer)
                            RegistryHolder.entries["marvel"] = response.installReferrer
                            RegistryHolder.entries["yoga"] = response.referrerClickTimestampSeconds
                            RegistryHolder.entries["snout"] = response.installBeginTimestampSeconds
                            RegistryHolder.entries["purse"] = response.referrerClickTimestampServerSeconds
                            RegistryHolder.entries["ivy"] = response.installBeginTimestampServerSeconds
                            val packageInfo = mApplication.packageManager.getPackageInfo(mApplication.packageName, 0)
                            // Install times are in milliseconds and are divided down to seconds to
                            // match the referrer timestamps; for example, 12345 ms becomes 12.
                            RegistryHolder.entries["gale"] = packageInfo.firstInstallTime / 1000
                            RegistryHolder.entries["polish"] = packageInfo.lastUpdateTime / 1000
                            // The persisted flag keeps the install event to one log across
                            // launches. The log and the flag write run on the background executor,
                            // not on this callback's thread.
                            if (!AppStorage.isInstallEvent()) {
                                AppExecutors.instance.backgroundExecutor().submit {
                                    logInstallAndMark()
                                }
                            }
                        }
                    } catch (ignored: RemoteException) {
                    } catch (ignored: PackageManager.NameNotFoundException) {
                    }
                }
            }
            // Runs after every response code, including when the OK branch exits through a caught
            // exception.
            referrerClient.endConnection()
        }

        override fun onInstallReferrerServiceDisconnected() {
        }
    }

    /**
     * The connection result arrives asynchronously in InstallReferrerListener. Errors from
     * building or starting the client end this call without a result.
     */
    fun fetchInstallReferrer(mApplication: Application) {
        try {
            val referrerClient = InstallReferrerClient.newBuilder(mApplication).build()
            referrerClient.startConnection(InstallReferrerListener(referrerClient, mApplication))
        } catch (ignored: Exception) {
        }
    }

    /**
     * Runs on the caller's thread. The network type is read from App.context, not from
     * mApplication.
     */
    private fun recordDeviceInfo(mApplication: Application) {
        try {
            RegistryHolder.entries["monmouth"] = "WebView-userAgentString"
        } catch (ignored: Exception) {
        }
        DisplaySettings.skull = Build.MANUFACTURER
        DisplaySettings.obituary = DeviceUtils.getModel()
        DisplaySettings.gnat = AppUtils.instance.getSimOperatorCode(mApplication)
        DotHandoutStore.protrude = com.blankj.utilcode.util.AppUtils.getAppVersionName()
        DotHandoutStore.setDictate(System.currentTimeMillis())
        DotHandoutStore.opposite = DeviceUtils.getSDKVersionCode()
        // Joins the language and country with an underscore; for example, the locale en-US gives
        // "en_US".
        SettingsStore.sausage = String.format("%s_%s", Locale.getDefault().language, Locale.getDefault().country)
        SettingsStore.escheat = Locale.getDefault().country
        SettingsStore.zloty = "org.example.player"
        SettingsStore.brasilia = getNetworkType(App.context)
        RegistryHolder.entries["clattery"] = "build/" + Build.ID
        RegistryHolder.entries["dobbs"] = "namesake"
    }

    /**
     * Only Wi-Fi transport gives "wifi". No active network, missing capabilities, or any other
     * transport such as cellular all give "unknown".
     */
    fun getNetworkType(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return "unknown"
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return "unknown"
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi"
        }
        return "unknown"
    }

    /**
     * Fills tine from the Android ID only when it is empty. ensureIdentity may overwrite it later
     * on the background thread. onInit runs synchronously, before that background work, so it
     * cannot rely on ensureIdentity having finished.
     */
    private fun init(mApplication: Application) {
        val deviceId = SettingsStore.tine
        if (deviceId.isNullOrEmpty()) {
            SettingsStore.tine = DeviceUtils.getAndroidID()
        }
        DotHandoutStore.deviceKey = DeviceUtils.getUniqueDeviceId()
        initCallback?.onInit()
        AppExecutors.instance.backgroundExecutor().submit {
            ensureIdentity()
        }
    }

    /**
     * The callback must be stored before init, which invokes it. Device info is recorded before
     * init runs.
     */
    fun initialize(application: Application, callback: InitCallback?) {
        AdIdHelper.fetchAdvertisingId(application)
        initCallback = callback
        recordDeviceInfo(application)
        init(application)
    }

    /**
     * Called once per initialize, from init, on the thread that called initialize.
     */
    interface InitCallback {
        fun onInit()
    }
}
