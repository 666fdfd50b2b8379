/*
 * Three boolean settings, each false unless a value is supplied.
 */
package com.albemex.drama.newui.bean

import androidx.annotation.Keep

@Keep
data class IconAdConfig(
    val feed_show: Boolean = false,//首页
    val drama_show: Boolean = false,//播放器
    val is_random: Boolean = false//是否随机
) {

}
