/*
 * Generic data holder with three nullable scalar fields and a nullable payload typed T.
 */
package com.albemex.drama.newui.bean

data class BaseApi2Bean<T>(
    val cmode: Int?,
    val sconce: Int?,
    val mchart: String?,
    val ddriv: T?
)
