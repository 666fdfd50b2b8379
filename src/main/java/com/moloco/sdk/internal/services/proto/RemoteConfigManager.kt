/*
 * Serializes a user ad interaction message to bytes and returns them Base64-encoded, using the
 * caller's flags.
 */
package com.moloco.sdk.internal.services.proto

import android.util.Base64
import com.moloco.sdk.UserIntent.UserAdInteractionExt

class RemoteConfigManager : UserIntentEncoder {
    override fun encode(input: UserAdInteractionExt, flags: Int): String {
        return Base64.encodeToString(input.toByteArray(), flags)
    }
}
