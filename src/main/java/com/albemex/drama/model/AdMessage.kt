package com.albemex.drama.model

/**
 * 广告基本信息
 * @param adMediation 广告平台
 * @param adMediationId 广告Id
 * @param adFormat 广告类型
 * @param logMediationGroupId 聚合 groupId
 * @param logAdScene 埋点广告场景
 * @param logRequestId 埋点请求Id
 * @param log 报告埋点日志
 */
data class AdMessage(
    val adMediation: AdMediation,
    val adMediationId: String,
    val adFormat: AdFormat,
    var logMediationGroupId: String = "",
    var logAdScene: String = "",
    var logRequestId: String = "",
    var log: String = "",
    var time: Long = System.currentTimeMillis()
)
