/*
 * Extends CallBack with reward and splash-display callbacks, both no-ops by default.
 */
package com.albemex.drama.impl

interface AdCallBack : CallBack {
    /**
     * inter广告关闭、Reward的中激励回调
     */
    fun onRewarded() {}

    /**
     * splash 广告显示回调
     */
    fun onDisplay() {}
}
