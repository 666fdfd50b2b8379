/*
 * Immutable data holder of one string and four integers, none nullable or defaulted.
 */
package com.albemex.drama.newui.bean

data class Ccit(
    val cturn: String,
    val glead: Int,
    val lgo: Int,
    val ppush: Int,
    val ssan: Int
)
