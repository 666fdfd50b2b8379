/*
 * Immutable product record; the price is a Double and the text, fixed-coin and day fields may be
 * null.
 */
package com.albemex.drama.newui.bean

data class PayProductBean(
    val id: Int,
    val corner_text: String?,
    val desc: String?,
    val extra_coin: Int,
    val fixed_coin: Int?,
    val name: String?,
    val price_usd: Double,
    val product_id: String,
    val sub_days: Int?,
    val type: Int
)
