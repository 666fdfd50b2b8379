/*
 * Keeps per-event ad counters in the "ad_storage" MMKV instance: show counts, summed revenue and a
 * sent flag that is only ever set true. Each counter is stored under the event name plus a fixed
 * suffix. A reduction rate is read with a default of 0.6.
 */
package com.albemex.drama.utils

import com.tencent.mmkv.MMKV

object AdStorage {
    private val mmkv: MMKV = MMKV.mmkvWithID("ad_storage")

    //递减率
    fun getEcpmReductionRate(): Float {
        return mmkv.decodeFloat("AD_ECPM_REDUCTION_RATE", 0.6f)
    }

    // 指定广告事件的展示次数加 1
    fun incrementAdShow(event: String) {
        mmkv.encode(
            event + "_ad_show",
            mmkv.decodeInt(event + "_ad_show", 0) + 1
        )
    }

    // 指定广告事件的展示次数
    fun getAdShowCount(event: String): Int {
        return mmkv.decodeInt(event + "_ad_show", 0)
    }

    // 累加指定广告事件的收益
    fun addAdRevenue(event: String, revenue: Double) {
        // An unseen event starts from 0.0. For example, adding 0.002 and then 0.003 leaves 0.005
        // under "<event>_ad_revenue".
        mmkv.encode(
            event + "_ad_revenue",
            mmkv.decodeDouble(event + "_ad_revenue", 0.0) + revenue
        )
    }

    // 记录已发送标识
    fun markSendTabAndAdjust(event: String) {
        mmkv.encode(event + "_send_tab_and_adjust", true)
    }

    // 是否已发送
    fun hasSendTabAndAdjust(event: String): Boolean {
        return mmkv.decodeBool(event + "_send_tab_and_adjust", false)
    }

    // 指定广告事件的累计收益
    fun getAdRevenue(event: String): Double {
        return mmkv.decodeDouble(event + "_ad_revenue", 0.0)
    }

}
