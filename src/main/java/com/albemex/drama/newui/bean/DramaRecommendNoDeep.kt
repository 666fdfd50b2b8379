/*
 * Pairs a nullable drama id list with a nullable config flag, and each must be null-checked.
 */
package com.albemex.drama.newui.bean

data class DramaRecommendNoDeep(
    val drama_id: MutableList<Long>?,
    val config: Boolean?
)
