/*
 * Forwards at most one completion to the wrapped callback, whichever of the three onComplete
 * overloads arrives first; every later call is dropped silently.
 */
package com.kwai.network.ad

class CallbackWrapper<T, R>(private val callback: Callback<T, R>) : Callback<T, R>{
    @Volatile
    private var called = false

    private val tag = SdkUtils.tagOf("WrapperCallback")

    /**
     * The check and the set happen under one lock, so two threads racing to complete cannot both
     * get true.
     */
    private fun markCalled(): Boolean = synchronized(this) {
        if (called) {
            false
        } else {
            called = true
            true
        }
    }

    override fun onComplete() {
        if (!markCalled()) {
            return
        }
        callback.onComplete()
    }

    override fun onComplete(obj: R?) {
        if (!markCalled()) {
            return
        }
        callback.onComplete(obj)
    }

    override fun onComplete(t: T?, obj: R?) {
        if (!markCalled()) {
            return
        }
        callback.onComplete(t, obj)
    }
}
