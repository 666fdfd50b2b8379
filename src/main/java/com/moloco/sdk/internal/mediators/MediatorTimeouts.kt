/*
 * Maps a mediator name to fetch, bid and request timeouts using exact, case-sensitive matches;
 * null or unknown names take the else defaults.
 */
package com.moloco.sdk.internal.mediators

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

internal object MediatorTimeouts {
    fun getFetchTimeout(mediator: String?): Duration {
        // LevelPlay has no branch here, so it gets the 8-second default; only AdMob gets 58
        // seconds.
        return when (mediator) {
            "MAX" -> 8.seconds
            "AdMob" -> 58.seconds
            else -> 8.seconds
        }
    }

    fun getBidTimeout(mediator: String?): Duration {
        return when (mediator) {
            "MAX" -> 8.seconds
            "LevelPlay" -> 8.seconds
            "AdMob" -> 8.seconds
            else -> 9.seconds
        }
    }

    fun isSupportedMediator(mediator: String?): Boolean {
        return mediator == "MAX" || mediator == "LevelPlay" || mediator == "AdMob"
    }

    fun getRequestTimeout(mediator: String?): Duration {
        // Supported names get 26 seconds; all others, including null, get 14.
        return when (mediator) {
            "MAX" -> 26.seconds
            "LevelPlay" -> 26.seconds
            "AdMob" -> 26.seconds
            else -> 14.seconds
        }
    }
}
