/*
 * Groups an integer type with optional channel, banner, hot, horizontal-list, grid and flCode
 * payloads, each null unless passed; as a plain class, instances compare by identity.
 */
package com.albemex.drama.newui.bean

import com.bytedance.sdk.shortplay.api.ShortPlay

class FutureListEntity(
    val type: Int,
    val channelData: ChannelEntity? = null,
    val bannerData: List<SingleShortPlay>? = null,
    val hotData: SingleShortPlay? = null,
    val horListData: List<SingleShortPlay>? = null,
    val gridData: SingleShortPlay? = null,
    val flCode: Long? = null,
) {

    /**
     * Equality and hashing include the mutable isCollect, so toggling it changes a stored item's
     * hash.
     */
    data class SingleShortPlay(var isCollect: Boolean, val shortPlay: ShortPlay)

    class ChannelEntity(val icon: Int, val name: String)
}
