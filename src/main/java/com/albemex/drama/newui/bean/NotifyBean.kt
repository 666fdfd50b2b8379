/*
 * Immutable notification record with six non-null properties, compared by value as a data class.
 */
package com.albemex.drama.newui.bean

data class NotifyBean(
    val content: String,
    val drama_platform: Int,
    val drama_uuid: String,
    val time_delta: Long,
    val title: String,
    val type: Int
)
