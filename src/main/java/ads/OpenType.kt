package ads

/** How a share ad is opened, passed with AdShowConfig. */
enum class OpenType {
    OPEN_1
}
