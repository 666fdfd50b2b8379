package com.albemex.drama.utils

import com.tencent.mmkv.MMKV

/**
 * The VIP state and the coupon countdown as last answered by the server, kept across starts.
 */
object CountdownTimestamps {
    private val storage: MMKV by lazy { MMKV.mmkvWithID("vip_storage") }

    /** Set while a purchase the server has not yet accepted is outstanding. */
    @Volatile
    var isVerifying: Boolean = false

    @Volatile
    var verifyState: Int = 0

    fun vipKey(): String = storage.decodeString("vipKey", "") ?: ""
    fun vipTitle(): String = storage.decodeString("vipTitle", "") ?: ""
    fun vipStartTime(): Long = storage.decodeLong("vipStartTime", 0L)
    fun vipEndTime(): Long = storage.decodeLong("vipEndTime", 0L)

    fun saveVipKey(key: String) {
        storage.encode("vipKey", key)
    }

    fun saveVipTimes(start: Long, end: Long) {
        storage.encode("vipStartTime", start)
        storage.encode("vipEndTime", end)
    }

    /** The timestamp the VIP level is derived from: the end of the VIP time. */
    fun current(): Long = vipEndTime()

    fun adRemovedCount(): Int = storage.decodeInt("adRemovedCount", 0)

    fun lastCouponPopTime(): Long = storage.decodeLong("lastCouponPopTime", 0L)
    fun couponStartTime(): Long = storage.decodeLong("couponStartTime", 0L)
    fun couponSeconds(): Long = storage.decodeLong("couponSeconds", 0L)

    fun saveCouponSeconds(seconds: Long) {
        storage.encode("couponSeconds", seconds)
        storage.encode("couponStartTime", System.currentTimeMillis())
    }

    /** The coupon offer's countdown has run out. */
    fun isExpired(): Boolean = couponStartTime() + couponSeconds() * 1000L <= System.currentTimeMillis()

    /** The stored VIP key: the level VipUtils reads. */
    fun userVip(): String = vipKey()

    fun language(): String = java.util.Locale.getDefault().language

    fun setAdFreeFlag(shown: Boolean) {
        storage.encode("adFreeFlag", shown)
    }

    fun setRenewalFlag(shown: Boolean) {
        storage.encode("renewalFlag", shown)
    }

    /** Ad showings: over the install, today, and since the membership popup last showed. */
    fun adsLifeCount(): Int = storage.decodeInt("adsLifeCount", 0)
    fun dailyCount(): Int = storage.decodeInt("adsDailyCount", 0)
    fun adsShowCount(): Int = storage.decodeInt("adsShowCount", 0)

    /** The membership popup's last showing and the countdown it offers, in seconds. */
    fun lastPopupTime(): Long = storage.decodeLong("lastPopupTime", 0L)
    fun setLastPopupTime(time: Long) {
        storage.encode("lastPopupTime", time)
    }
    fun remainingSeconds(): Long = storage.decodeLong("popupSeconds", 600L)

    /** The discount rate in force when the popup's countdown started. */
    fun setCachedRate(rate: Long) {
        storage.encode("cachedRate", rate)
    }

    /** Ad showings counted since the popup, reset when it shows. */
    fun setShownFlag(count: Int) {
        storage.encode("adsShowCount", count)
    }

    fun setCouponShowTime(time: Long) {
        storage.encode("lastCouponPopTime", time)
    }

    fun setCountdownStartTime(time: Long) {
        storage.encode("couponStartTime", time)
    }

    fun setCountdownEndTime(time: Long) {
        storage.encode("couponEndTime", time)
    }
}
