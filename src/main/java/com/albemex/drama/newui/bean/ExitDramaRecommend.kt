/*
 * Holds a read-only drama id list plus nullable config, random and times values, any of which may
 * be absent.
 */
package com.albemex.drama.newui.bean

data class ExitDramaRecommend(
    val drama_id: List<Long>?,
    val config: Boolean?,
    val random: Boolean?,
    val times: Int?
)
