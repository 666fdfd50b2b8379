/*
 * Persists app-wide settings and attribution data in the "app_storage" MMKV instance, with each
 * accessor bound to one fixed key. Missing values come back as defaults: empty strings, 0 or 0.0
 * for numbers, false for flags, and -1 for the icon number. The referrer URLs, language index,
 * country and deep link message have setters but no getters here. The stored purchase value is the
 * running remainder used by AppUtils.reportPurchase.
 */
package com.albemex.drama.utils

import com.tencent.mmkv.MMKV

object AppStorage {
    private val mmkv: MMKV = MMKV.mmkvWithID("app_storage")

    //App Install Referrer
    fun setUserReferrer(referrer: String) {
        mmkv.encode("UserReferrer", referrer)
    }

    fun getUserReferrer(): String {
        // decodeString can return null, so the elvis operator keeps the result non-null. An absent
        // key and a stored empty string both read as "".
        return mmkv.decodeString("UserReferrer", "") ?: ""
    }

    //App Install Referrer
    fun setUserReferrerGpUrl(url: String) {
        mmkv.encode("UserReferrerGpUrl", url)
    }


    //App Install Referrer
    fun setUserReferrerAdjustUrl(url: String) {
        mmkv.encode("UserReferrerAdjustUrl", url)
    }


    fun getAdjustFrom(): String {
        return mmkv.decodeString("APP_ADJUST_FROM", "") ?: ""
    }

    fun setAdjustFrom(from: String) {
        mmkv.encode("APP_ADJUST_FROM", from)
    }

    fun getIconNumber(): Int {
        // Returns -1 until setIconNumber stores a value.
        return mmkv.decodeInt("APP_ICON_NUMBER", -1)
    }

    fun getIconNumber1(): Float {
        return mmkv.decodeFloat("APP_ICON_NUMBER1", 0f)
    }

    fun setIconNumber1(value: Float) {
        mmkv.encode("APP_ICON_NUMBER1", value)
    }

    fun getIconNumber2(): Float {
        return mmkv.decodeFloat("APP_ICON_NUMBER2", 0f)
    }

    fun setIconNumber2(value: Float) {
        mmkv.encode("APP_ICON_NUMBER2", value)
    }

    fun getIconNumber3(): Float {
        return mmkv.decodeFloat("APP_ICON_NUMBER3", 0f)
    }

    fun setIconNumber3(value: Float) {
        mmkv.encode("APP_ICON_NUMBER3", value)
    }

    fun getIconNumber4(): Float {
        return mmkv.decodeFloat("APP_ICON_NUMBER4", 0f)
    }

    fun setIconNumber4(value: Float) {
        mmkv.encode("APP_ICON_NUMBER4", value)
    }

    //记录 icon number
    fun setIconNumber(number: Int) {
        mmkv.encode("APP_ICON_NUMBER", number)
    }

    //getLanguage
    fun getLanguage(): String {
        return mmkv.decodeString("APP_LANGUAGE", "") ?: ""
    }

    fun setLanguage(language: String) {
        mmkv.encode("APP_LANGUAGE", language)
    }

    fun setLanguageIndex(index: Int) {
        mmkv.encode("APP_LANGUAGE_INDEX", index)
    }

    fun setCountry(country: String) {
        mmkv.encode("APP_COUNTRY", country)
    }

    fun isInstallEvent(): Boolean {
        return mmkv.decodeBool("APP_INSTALL_EVENT", false)
    }

    fun setInstallEvent(logged: Boolean) {
        mmkv.encode("APP_INSTALL_EVENT", logged)
    }

    fun getInstallTime(): Long {
        return mmkv.decodeLong("APP_INSTALL_TIME", 0)
    }

    // 保存 deep link 信息
    fun setDeepLinkIdMsg(idMsg: String) {
        mmkv.encode("deepLinkIdMsg", idMsg)
    }

    fun setInstallTime(time: Long) {
        mmkv.encode("APP_INSTALL_TIME", time)
    }

    fun getContinuePlaying(): Int {
        return mmkv.decodeInt("mContinuePlaying", 0)
    }

    fun setPurchaseValueFb(value: Double) {
        mmkv.encode("PurchaseValueFb", value)
    }

    /**
     * The getter and setPurchaseValueFb share the "PurchaseValueFb" key despite their different
     * names. AppUtils.reportPurchase reads it, adds the new amount, and writes back either the sum
     * or 0.0.
     */
    fun getPurchaseValue(): Double {
        return mmkv.decodeDouble("PurchaseValueFb", 0.0)
    }


    fun setContinuePlaying(continuePlaying: Int) {
        mmkv.encode("mContinuePlaying", continuePlaying)
    }

}
