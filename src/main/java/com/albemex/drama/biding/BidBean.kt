/*
 * One bid result as Gson parses it from the response JSON; wire keys differ from property names,
 * and absent fields keep their defaults.
 */
package com.albemex.drama.biding

import com.google.gson.annotations.SerializedName

data class BidBean(
    @SerializedName("meal")
    var price: Long = 0L,  //单价

    @SerializedName("noticen")
    val source:  String = "",

    //广告位id
    @SerializedName("amount")
    val placementId: String = "",

    //广告样式
    @SerializedName("male")
    val adFormat: Int = 0,

    //请求限制
    @SerializedName("wood")
    val reqControl: ReqControl = ReqControl(),

    /**
     * 上报控制
     */
    @SerializedName("letl")
    val  reportControl: ReportControl = ReportControl(),
){
    /**
     * Divides price by one million; for example 2500000 gives 2.5.
     */
    fun ecpm(): Double = price / 1_000_000.0
}
