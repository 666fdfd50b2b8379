package ads

/** The ad unit AdManager.loadAd loads for a position. */
data class AdUnitConfig(
    val unitId: String,
    val type: AdFormat,
    val channel: AdPlatform
)
