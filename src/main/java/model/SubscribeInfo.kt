package model

import com.albemex.drama.data.VipEnum

/** The subscription state the server answered. */
data class SubscribeInfo(
    val snews: String,
    val umea: String,
    val vipEnum: VipEnum,
    val serverTime: Long,
    val originPri: Long,
    val gemsVipValues: String,
)
