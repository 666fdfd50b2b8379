/*
 * Describes one hot drama entry by platform, uuid and rank, with every field nullable.
 */
package com.albemex.drama.newui.bean

data class HotDramaItem(
    val drama_platform: Int?,
    val drama_uuid: String?,
    val rank: Int?
)
