/*
 * Fetches the device's advertising id on an IO coroutine and stores it in GlobalStorage.gaid, so
 * the call returns at once and the value arrives later, or never if the lookup fails.
 */
package com.albemex.drama.utils

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.albemex.drama.newui.GlobalStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AdIdHelper {
    /**
     * Reads the advertising id in the background and stores it in [GlobalStorage].
     */
    fun fetchAdvertisingId(context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // This is a blocking lookup, so it runs on the IO dispatcher. Any exception is
                // printed and leaves gaid as it was.
                val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                val gaid = adInfo.id
                GlobalStorage.gaid = gaid
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
