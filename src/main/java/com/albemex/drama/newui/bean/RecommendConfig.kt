/*
 * Groups four nullable recommendation settings into one immutable value with data-class equality.
 */
package com.albemex.drama.newui.bean

data class RecommendConfig(
    val feed_drama: DramaRecommend?,
    val enter_drama: DramaRecommendNoDeep?,
    val exit_recommend: ExitDramaRecommend?,
    val drama_done: DramaDoneRecommend?
)
