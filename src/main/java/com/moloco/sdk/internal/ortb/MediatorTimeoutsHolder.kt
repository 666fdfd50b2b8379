/*
 * Supplies mediator timeouts from a value created through LazyFactory with the SdkSettings
 * instance; getMediatorTimeouts just delegates to getCachedMediatorTimeouts, which reads that
 * value.
 */
package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.SdkSettings

import lazyutil.LazyFactory

internal object MediatorTimeoutsHolder {
    val timeoutsLazy = LazyFactory.create { MediatorSettings(SdkSettings.getInstance()) }

    fun getMediatorTimeouts(): MediatorTimeouts {
        return getCachedMediatorTimeouts()
    }

    fun getCachedMediatorTimeouts(): MediatorTimeouts {
        return timeoutsLazy.value
    }
}
