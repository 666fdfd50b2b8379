/*
 * An Int type plus optional shortPlay, bannerList and title, all defaulting to null.
 */
package com.albemex.drama.newui.bean

import com.bytedance.sdk.shortplay.api.ShortPlay

data class NewHomeListBean(
    val type: Int,
    val shortPlay: ShortPlay? = null,
    val bannerList: List<ShortPlay>? = null,
    val title: String? = null
)
