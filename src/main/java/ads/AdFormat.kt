package ads

/** The kind of ad an AdUnitConfig loads. */
enum class AdFormat {
    NATIVE
}
