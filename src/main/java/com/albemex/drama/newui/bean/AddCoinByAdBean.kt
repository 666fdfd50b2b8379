/*
 * Pairs the amount earned with the resulting total as non-null integers.
 */
package com.albemex.drama.newui.bean

data class AddCoinByAdBean(val earn: Int, val total: Int)
