/*
 * Immutable check result of three integers: earned coins, purchase state and total coins.
 */
package com.albemex.drama.newui.bean

data class PaymentOrderCheckBean(
    val earn_coin: Int,
    val purchase_state: Int,
    val total_coin: Int
)
