package analytics

/** Events of the VIP subscription page. */
object Analytics {
    fun track(params: Map<String, String>) = EventTracker.logWithExtras("sub_list", params)
}
