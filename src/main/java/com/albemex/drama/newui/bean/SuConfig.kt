package com.albemex.drama.newui.bean

/**
 * Remote config "su_config": the VIP renewal/coupon popup. Off unless the config turns it on;
 * counts are ad showings, coupon_pop_time is in minutes.
 */
data class SuConfig(
    val vip_open: Boolean = false,
    val drama_pop_show_ads: Int = 0,
    val drama_pop_show_ads_day_max: Int = 0,
    val drama_pop_show_ads_life_max: Int = 0,
    val coupon_pop_time: Int = 30,
    val coupon_pop_product: String = "",
    val coupon_pop_cold_time: Int = 24
)
