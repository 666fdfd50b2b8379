/*
 * Generic wrapper holding a status code, a message and a typed, nullable detail.
 */
package com.albemex.drama.newui.bean

data class BaseApiBean<T>(
    val code: Int?,
    val msg: String?,
    val detail: T?
)
