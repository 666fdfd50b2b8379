/*
 * Immutable wrapper that holds a single non-null transaction id string.
 */
package com.albemex.drama.newui.bean

data class PaymentOrderInitBean(
    val transaction_id: String
)
