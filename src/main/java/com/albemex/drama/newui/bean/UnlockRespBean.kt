/*
 * Holds two remaining coin balances and an unlock list of integers; none is nullable.
 */
package com.albemex.drama.newui.bean

data class UnlockRespBean(
    val remaining_ad_coin: Int,
    val remaining_coin_v2: Int,
    val unlock: List<Int>
)
