package com.albemex.drama.newui.bean

/**
 * watchIds is nullable and mutable, so check it for null before adding ids.
 */
data class LocalCacheRecordBean(
    val dramaId: Long,//剧ID
    val watchIndex: Int,//上次观看到多少集
    val time: Long,//最后观看时间戳
    var watchIds: MutableList<Int>?//已经观看过的集数id
    )
