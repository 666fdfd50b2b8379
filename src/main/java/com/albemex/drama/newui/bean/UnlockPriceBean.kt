/*
 * Pairs a drama platform code with its unlock price; neither field is nullable.
 */
package com.albemex.drama.newui.bean

data class UnlockPriceBean(
    val drama_platform: Int,
    val price: Int
)
