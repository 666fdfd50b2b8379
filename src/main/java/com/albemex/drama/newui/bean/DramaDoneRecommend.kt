/*
 * Holds a nullable list of drama ids and a nullable is_page flag, so callers must null-check both.
 */
package com.albemex.drama.newui.bean

data class DramaDoneRecommend(
    val drama_id: MutableList<Long>?,
    val is_page: Boolean?
)
