package com.moloco.sdk.internal.services.init

/**
 * Sealed, so a when over InitState covers Failed and Progress without else.
 */
internal sealed class InitState {
    // Carries the kind of failure that occurred.
    class Failed(val type: InitFailureType) : InitState()

    class Progress(val value: Int) : InitState()
}
