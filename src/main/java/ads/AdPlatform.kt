package ads

/** The ad network an AdUnitConfig loads from. */
enum class AdPlatform {
    ADMOB
}
