/*
 * Collects app-wide helpers: opening the policy and terms pages through an ACTION_VIEW intent, a
 * one-second click debounce, reading the SIM operator code, and reporting ad purchase value.
 * reportPurchase passes each amount to SdkInitializer and accumulates it in AppStorage until the
 * running total exceeds 0.01. It then sends the total to SdkInitializer and the Facebook app
 * events logger and clears the store.
 */
package com.albemex.drama.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.facebook.appevents.AppEventsLogger
import com.albemex.drama.application.App
import com.albemex.drama.newui.SdkInitializer
import java.math.BigDecimal
import java.util.Currency

object AppUtils {
    private var lastClickTime: Long = 0
    val instance get() = this
    fun openPrivacyPolicy(context: Context) {
        openUrl(context, "https://docs.example/privacy.html")
    }

    fun openTermsOfService(context: Context) {
        openUrl(context, "https://docs.example/terms.html")
    }

    fun openUrl(context: Context, url: String) {
        val intent = Intent()
        intent.data = Uri.parse(url)
        intent.action = Intent.ACTION_VIEW
        // An Activity context is expected, because no FLAG_ACTIVITY_NEW_TASK is added to the
        // intent.
        context.startActivity(intent)

    }

    /**
     * Returns true for a call within 1000 ms of the last accepted one. Rejected calls do not move
     * lastClickTime, so steady tapping is accepted about once per second.
     */
    fun isRapidClick(): Boolean {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime < 1000) {
                return true
            }
            lastClickTime = currentTime
            return false
        }


    fun getSimOperatorCode(context: Context): String {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simOperator = telephonyManager.simOperator
        return simOperator
    }

    fun reportPurchase(purchaseValue: Double?, currencyCode: String?) {
        var currencyCode = currencyCode
        if (purchaseValue == null) {
            return
        }

        if (TextUtils.isEmpty(currencyCode)) {
            currencyCode = "USD"
        }

        SdkInitializer.trackAdRevenue(purchaseValue)
        // 累计金额超过 0.01 才上报，否则先存起来
        val purchaseValueFb = AppStorage.getPurchaseValue() + purchaseValue
        // Example: a stored 0.004 plus 0.005 gives 0.009, which is kept for later. A further 0.003
        // makes 0.012, which is reported, and the store is reset to 0.0.
        if (purchaseValueFb > 0.01) {
            SdkInitializer.trackTotalAdsRevenue(purchaseValueFb)
            AppEventsLogger.newLogger(
                App.getInstance()
            ).logPurchase(
                BigDecimal.valueOf(purchaseValueFb),
                Currency.getInstance(currencyCode)
            )
            AppStorage.setPurchaseValueFb(0.0)
        } else {
            AppStorage.setPurchaseValueFb(purchaseValueFb)
        }
    }
}
