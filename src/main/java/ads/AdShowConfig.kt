package ads

/** How AdManager.showAd opens the ad; it is handed back in the ShareShowInfo of each event. */
data class AdShowConfig(
    val openType: OpenType,
    val openContent: Int,
    val videoCount: Int
)
