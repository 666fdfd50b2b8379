/*
 * Pairs two strings in an immutable value object with generated equality.
 */
package com.albemex.drama.newui.bean

data class Sclima(
    val psec: String,
    val soff: String
)
