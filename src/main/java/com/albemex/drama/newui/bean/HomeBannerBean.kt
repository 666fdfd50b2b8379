package com.albemex.drama.newui.bean

import com.bytedance.sdk.shortplay.api.ShortPlay

/**
 * 轮播图的数据
 */
data class HomeBannerBean(val shortPlay: ShortPlay, var isShowing: Boolean)
