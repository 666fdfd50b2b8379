package adconfig

/**
 * The app's ids and keys: ad placements and units of each network, SDK app ids, the push topic prefix
 * and the server. The ad unit ids name their slot; the stand-in ad SDKs take any non-empty id.
 * The server is `https://server.example/` unless the system property `drama.server.url` points the app
 * elsewhere (the stand-in server of stubs/server on this machine).
 */
object AdPlacementConfig {
    // Open-app placements and the AdMob units that serve them.
    const val firstPlacementId = "open_default"
    const val secondPlacementId = "open_hot"
    const val firstAdPlatform = "admob_open_default"
    const val secondAdPlatform = "admob_open_hot"

    fun defaultPlacement(): String = firstPlacementId
    fun defaultPlacementId(): String = firstPlacementId
    fun hotPlacementId(): String = secondPlacementId

    // Interstitial placements: switching episodes, leaving the player, elsewhere.
    fun getSwitchAdId(): String = toponInterstitialId()
    fun getBackAdId(): String = toponSecondInterstitialId()
    fun toponInterstitialId(): String = "topon_int_switch"
    fun toponSecondInterstitialId(): String = "topon_int_back"
    fun admobInterstitialId(): String = "admob_int_switch"
    fun admobSecondInterstitialId(): String = "admob_int_back"
    fun switchIntPlacementId(): String = toponInterstitialId()
    fun backIntPlacementId(): String = toponSecondInterstitialId()
    fun defaultIntPlacementId(): String = "meta_int_default"

    // Reward and native units by network.
    fun pendant_ad(): String = "topon_reward"
    // With AdMob chosen, AdCache looks up the open-app and interstitial placements (the first of each
    // pair) under the AdMob unit that serves them (the second).
    fun getTopOnKey(): String = firstPlacementId
    fun getAdmobKey(): String = firstAdPlatform
    fun getPangleKey(): String = secondPlacementId
    fun getPangleRewardedKey(): String = secondAdPlatform
    fun getPangleNativeKey(): String = toponInterstitialId()
    fun getPangleInterstitialKey(): String = admobInterstitialId()
    fun getTopOnNativeKey(): String = toponSecondInterstitialId()
    fun getTopOnInterstitialKey(): String = admobSecondInterstitialId()

    // SDK app ids and keys.
    fun getShortPlayAppId(): String = "shortplay_app"
    fun getVodAppId(): String = "vod_app"
    fun getSecurityKey(): String = "security_key"
    fun getLicenseAssetPath(): String = "vod_license.lic"
    fun getAnyThinkAppId(): String = "anythink_app"
    fun getAnyThinkAppKey(): String = "anythink_key"
    fun webClientId(): String = "web-client-id.apps.googleusercontent.com"
    fun getTopicPrefix(): String = "drama"

    fun getBaseUrl(): String = System.getProperty("drama.server.url") ?: "https://server.example/"
}
