package com.albemex.drama.biding

import com.google.gson.annotations.SerializedName

/**
 * 上报控制
 */
data class ReportControl(
    @SerializedName("bid")
    val reportPayload: String = "",
)
