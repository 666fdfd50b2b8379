/*
 * Immutable record of one recharge order; every field is nullable, so absent values come through
 * as null, and the data class gives value equality and copy.
 */
package com.albemex.drama.newui.bean

data class RechargeOrderBean(
    val create_time: Long?,
    val earn_coin: Int?,
    val expiry_time: Long?,
    val id: Int?,
    val order_id: String?,
    val price_usd: Double?,
    val product_id: String?,
    val purchase_state: Int?,
    val purchase_time: Long?,
    val start_time: Long?,
    val transaction_id: String?,
    val type: Int?,
    val unlock_drama_name: String?,
    val unlock_drama_platform: Int?,
    val unlock_drama_uuid: String?
)
