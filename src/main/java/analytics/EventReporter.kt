package analytics

/** Events of the discount coupon popup and the update popup. */
object EventReporter {
    fun logCouponPopupEvent(params: Map<String, String>) = EventTracker.logWithExtras("coupon_popup", params)
    fun logEvent(name: String, params: Map<String, String>) = EventTracker.logWithExtras(name, params)
}
