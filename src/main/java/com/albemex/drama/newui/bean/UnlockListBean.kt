/*
 * Holds one entry of an unlock history; only the episode number is non-nullable.
 */
package com.albemex.drama.newui.bean

data class UnlockListBean(
    val cost_coin: Int?,
    val create_time: Long?,
    val type: Int?,
    val unlock_drama_episode: Int,
    val unlock_drama_name: String?,
    val unlock_drama_platform: Int?,
    val unlock_drama_uuid: String?
)
