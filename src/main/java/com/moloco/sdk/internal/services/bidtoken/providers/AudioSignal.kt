/*
 * Holds a mute switch state and an integer media volume as one value.
 */
package com.moloco.sdk.internal.services.bidtoken.providers

import com.moloco.sdk.internal.services.ConnectionInfo

internal data class AudioSignal(
    val muteSwitchState: ConnectionInfo,
    val mediaVolume: Int,
)
