package com.albemex.drama.model

/**
 * 广告请求参数
 * @param adMessages 广告基本信息列表
 * @param logAdScene 埋点广告场景
 * @param bidTimeOutMs 竞价超时时间
 * @param bidStartTimeMs 竞价起始时间
 */
data class AdParams(
    val adMessages: List<AdMessage>,
    var logAdScene: String,
    val bidTimeOutMs: Long,
    val bidStartTimeMs: Long = System.currentTimeMillis(),
)
