/*
 * Relays an ad request's outcome to callers, letting at most one of ready or error through.
 */
package com.albemex.drama.impl

/**
 * 广告请求状态同步监听器.
 */
abstract class RequestListener {
    /**
     * 广告可用状态回调（只回调一次）.
     */
    abstract fun onAdReady(timestamp: Long)

    /**
     * 广告请求失败状态回调（只回调一次）.
     */
    abstract fun onAdError(errorCode: Int, errorMsg: String)

    /**
     * 广告开始请求回调.
     */
    open fun onStartLoad(timestamp: Long) {}

    /**
     * Set by whichever of onErrorState or onReadyState runs first; every later call of either
     * returns early, so onAdReady and onAdError together fire at most once per instance.
     */
    private var isCallbackResult = false
    /**
     * 广告请求已失败状态处理.
     */
    internal fun onErrorState(errorCode: Int, msg: String) {
        if (isCallbackResult) {
            return
        }
        isCallbackResult = true
        onAdError(errorCode, msg)
    }

    /**
     * 广告请求已准备状态处理.
     */
    internal fun onReadyState() {
        if (isCallbackResult) {
            return
        }
        isCallbackResult = true
        onAdReady(System.currentTimeMillis())
    }
}
