package ads

/** What a shown share ad is: its position, unit, network, format and the show config (null for a banner). */
data class ShareShowInfo(
    val position: String,
    val unitId: String,
    val platform: AdPlatform,
    val format: AdFormat,
    val showConfig: AdShowConfig?
)
