/*
 * Keeps loaded ads in process-wide hash maps keyed by placement ID, so other code can ask whether
 * an ad is ready and then take it. The readiness checks call isReady on the cached object and null
 * out any entry that is not ready. The pop methods return the stored object and leave null under
 * its key, so a cached ad is handed out once. Rewarded and interstitial lookups first remap the
 * key when RemoteConfigManager reports the AdMob provider type, so a readiness check and the pop
 * after it must see the same config value to reach the same entry.
 */
package com.albemex.drama.ad

import adcore.AdBaseAd
import adcore.AdItem
import adcore.BaseInterstitialAdLoader
import remoteconfig.RemoteConfigManager
import adconfig.AdPlacementConfig

object AdCache {
    /**
     * Returns the object itself, so AdCache.instance and AdCache share the same maps.
     */
    val instance get() = this

    /**
     * These are vars compared against the strings from RemoteConfigManager, so reassigning one
     * changes which branch the key remaps and RewardAdManager take.
     */
    var PANGLE_PROVIDER = "pangle"
    var TOPON_PROVIDER = "topon"
    var ADMOB_PROVIDER = "admob"

    var splashAds = hashMapOf<String, Boolean?>()
    var rewardedAdsPending = hashMapOf<String, Any?>()
    var listeners = hashMapOf<String?, BaseInterstitialAdLoader?>()
    var nativeAds = hashMapOf<String?, AdBaseAd?>()
    /**
     * Values are untyped; isRewardedAdReady only recognises AdItem and BaseInterstitialAdLoader
     * entries.
     */
    var rewardedAds = hashMapOf<String?, Any?>()
    var pendingAds = hashMapOf<String, Any?>()

    fun getToponProvider() = TOPON_PROVIDER
    fun getAdmobProvider() = ADMOB_PROVIDER

    fun popRewardedAd(placementID: String?): Any? {
        var key = placementID
        // The cache key is remapped when the remote config selects AdMob.
        if (RemoteConfigManager.getOpenAdType() == ADMOB_PROVIDER) {
            // With AdMob selected, the Pangle key reads the Pangle rewarded entry, and any other
            // ID, including the TopOn key, reads the AdMob entry.
            key = if (placementID == AdPlacementConfig.getPangleKey()) AdPlacementConfig.getPangleRewardedKey()
            else if (placementID == AdPlacementConfig.getTopOnKey()) AdPlacementConfig.getAdmobKey()
            else AdPlacementConfig.getAdmobKey()
        }
        val ad = rewardedAds[key]
        // Writing null instead of removing the entry keeps the key in the map, and later lookups
        // for it return null.
        rewardedAds[key] = null
        return ad
    }

    fun popNativeAd(placementId: String?): AdBaseAd? {
        val ad = nativeAds[placementId]
        nativeAds[placementId] = null
        return ad
    }

    fun isListenerReady(placementID: String?): Boolean {
        var key = placementID
        if (RemoteConfigManager.getInterstitialAdType() == AdCache.getAdmobProvider()) {
            // With AdMob selected for interstitials, the TopOn native key maps to the TopOn
            // interstitial entry, and every other ID, including the Pangle native key, maps to the
            // Pangle interstitial entry.
            key = if (placementID == AdPlacementConfig.getPangleNativeKey()) AdPlacementConfig.getPangleInterstitialKey()
            else if (placementID == AdPlacementConfig.getTopOnNativeKey()) AdPlacementConfig.getTopOnInterstitialKey()
            else AdPlacementConfig.getPangleInterstitialKey()
        }
        val ad = listeners[key]
        if (ad != null) {
            if (ad.isReady()) {
                return true
            }
            // A loader that is not ready is dropped, so a later popListener for this placement
            // returns null instead.
            listeners[key] = null
        }
        return false
    }

    fun isRewardedAdReady(placementID: String?): Boolean {
        var key = placementID
        if (RemoteConfigManager.getOpenAdType() == ADMOB_PROVIDER) {
            key = if (placementID == AdPlacementConfig.getPangleKey()) AdPlacementConfig.getPangleRewardedKey()
            else if (placementID == AdPlacementConfig.getTopOnKey()) AdPlacementConfig.getAdmobKey()
            else AdPlacementConfig.getAdmobKey()
        }
        val ad = rewardedAds[key]
        if (ad != null && ad is AdItem) {
            if (ad.isReady()) {
                return true
            }
            rewardedAds[key] = null
        }
        if (ad != null && ad is BaseInterstitialAdLoader) {
            if (ad.isReady()) {
                return true
            }
            rewardedAds[key] = null
        }
        // An entry that is neither an AdItem nor a BaseInterstitialAdLoader also ends up here and
        // stays in the map.
        return false
    }

    /**
     * Native ads are looked up by the placement ID exactly as given, with no remapping.
     */
    fun isNativeAdReady(placementId: String?): Boolean {
        val ad = nativeAds[placementId]
        if (ad != null) {
            if (ad.isReady()) {
                return true
            }
            nativeAds[placementId] = null
        }
        return false
    }

    fun popListener(placementID: String?): BaseInterstitialAdLoader? {
        var key = placementID
        if (RemoteConfigManager.getInterstitialAdType() == ADMOB_PROVIDER) {
            key = if (placementID == AdPlacementConfig.getPangleNativeKey()) AdPlacementConfig.getPangleInterstitialKey()
            else if (placementID == AdPlacementConfig.getTopOnNativeKey()) AdPlacementConfig.getTopOnInterstitialKey()
            else AdPlacementConfig.getPangleInterstitialKey()
        }
        val ad = listeners[key]
        listeners[key] = null
        return ad
    }

    /**
     * Uses the same remap as popListener but leaves the entry in place.
     */
    fun getListener(placementID: String?): BaseInterstitialAdLoader? {
        var key = placementID
        if (RemoteConfigManager.getInterstitialAdType() == ADMOB_PROVIDER) {
            key = if (placementID == AdPlacementConfig.getPangleNativeKey()) AdPlacementConfig.getPangleInterstitialKey()
            else if (placementID == AdPlacementConfig.getTopOnNativeKey()) AdPlacementConfig.getTopOnInterstitialKey()
            else AdPlacementConfig.getPangleInterstitialKey()
        }
        val ad = listeners[key]
        return ad
    }

}
