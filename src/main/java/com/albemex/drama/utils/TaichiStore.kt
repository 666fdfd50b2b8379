/*
 * Tracks ad revenue in the "taichi_storage" MMKV instance. It keeps a per-day total whose key
 * embeds the current year, month and day, a lifetime total, and per-day flags marking which
 * percent tiers have been logged. Each day-keyed call rebuilds its key from the current Calendar.
 * A new date therefore reads as 0.0 or false without any reset, and earlier days' keys stay
 * stored.
 */
package com.albemex.drama.utils

import com.tencent.mmkv.MMKV
import java.util.Calendar

object TaichiStore {
    private val mmkv: MMKV = MMKV.mmkvWithID("taichi_storage")

    // TAICHI_AD_LTV_ONE_DAY_REVENUE 当天累计收益
    fun addLtvOneDayRevenue(revenue: Double) {
        // Today's stored total is read first, so the first call on a new day starts from 0.0. For
        // example, 0.01 and then 0.02 stores 0.03.
        val todayRevenue = getLtvOneDayRevenue() + revenue
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so the 5th of January ends in _0_5. This format must stay
        // identical to the one in getLtvOneDayRevenue, or reads and writes would use different
        // keys.
        val todayKey = String.format(
            "%s_%d_%d_%d",
            "TAICHI_AD_LTV_ONE_DAY_REVENUE",
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        )
        mmkv.encode(todayKey, todayRevenue)

    }

    // 获取当天累计收益
    fun getLtvOneDayRevenue(): Double {
        val calendar = Calendar.getInstance()
        val todayKey = String.format(
            "%s_%d_%d_%d",
            "TAICHI_AD_LTV_ONE_DAY_REVENUE",
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        )
        return mmkv.decodeDouble(todayKey, 0.0)
    }


    // 获取当天累计占比
    fun getLtvOneDayPercent(percent: Int): Double {
        // No default is given, so MMKV's own default (0.0) is returned for a percent never stored.
        return mmkv.decodeDouble(
            "TAICHI_AD_LTV_ONE_DAY_PERCENT_${percent}",
        )
    }

    // TAICHI_AD_LTV_ONE_DAY_PERCENT_HAS_DOT 记录当天该档占比是否已打点
    fun setLtvPercentDot(percent: Int, hasDot: Boolean) {
        val calendar = Calendar.getInstance()
        // Adds the percent to the day key, so each percent is flagged separately and the flags
        // start over each new day.
        val todayKey = String.format(
            "%s_%d_%d_%d_%d",
            "TAICHI_AD_LTV_ONE_DAY_PERCENT_HAS_DOT",
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            percent
        )
        mmkv.encode(
            todayKey,
            hasDot
        )
    }

    // 获取 TAICHI_AD_LTV_ONE_DAY_PERCENT_HAS_DOT 当天该档占比是否已打点
    fun hasLtvPercentDot(percent: Int): Boolean {
        val calendar = Calendar.getInstance()
        val todayKey = String.format(
            "%s_%d_%d_%d_%d",
            "TAICHI_AD_LTV_ONE_DAY_PERCENT_HAS_DOT",
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            percent
        )
        // With no default given, decodeBool yields false for a percent tier not yet flagged today.
        return mmkv.decodeBool(todayKey)
    }

    // TAICHI_TOTAL_REVENUE 累计收益
    fun addTotalRevenue(revenue: Double) {
        val totalRevenue = getTotalRevenue() + revenue
        mmkv.encode("TAICHI_TOTAL_REVENUE", totalRevenue)
    }

    // 重置累计收益
    fun resetTotalRevenue() {
        mmkv.encode("TAICHI_TOTAL_REVENUE", 0f)
    }

    // 获取累计收益
    fun getTotalRevenue(): Double {
        return mmkv.decodeDouble("TAICHI_TOTAL_REVENUE", 0.0)
    }


}
