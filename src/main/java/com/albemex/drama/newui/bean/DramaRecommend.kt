/*
 * Wraps a nullable, mutable list of drama ids, where null and an empty list are different states.
 */
package com.albemex.drama.newui.bean

data class DramaRecommend(
    val drama_id: MutableList<Long>?
)
