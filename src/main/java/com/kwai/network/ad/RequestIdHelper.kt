/*
 * Builds a request id by joining appId, placement id, a random UUID and a nonce with '#' and
 * Base64-encoding the result. Missing appId or placement become empty segments. If encoding
 * throws, the id falls back to the milliseconds elapsed since boot.
 */
package com.kwai.network.ad

import android.os.SystemClock
import android.util.Base64
import java.util.UUID

internal object RequestIdHelper {
    fun generate(placementId: String?): String {
        val appId = SdkUtils.config?.appId.orEmpty()
        val uuid = UUID.randomUUID().toString()
        val nonce = NonceProvider.next()
        val raw = "$appId#${placementId.orEmpty()}#$uuid#$nonce"
        return try {
            // With Base64.DEFAULT, the output is wrapped into lines and ends with a newline, which
            // stays part of the id.
            Base64.encodeToString(raw.toByteArray(), Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            SystemClock.elapsedRealtime().toString()
        }
    }
}
