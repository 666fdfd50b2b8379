package analytics

/** Events of the discount coupon popup. */
object EventReporter {
    fun logCouponPopupEvent(params: Map<String, String>) = EventTracker.logWithExtras("coupon_popup", params)
}
