/*
 * Holds one user's profile as immutable values, including coin balances, VIP status, name and
 * email, and campaign, adgroup and creative fields.
 */
package com.albemex.drama.newui.bean

/**
 * Only coin and ad_coin are non-nullable, so every construction must supply both; the other twenty
 * properties accept null, and vip_expire_time stays an unparsed string.
 */
data class UserInfoBean(
    val id: Int?,
    val coin: Int,
    val ad_coin: Int,
    val dev_id: String?,
    val gp_userid: String?,
    val is_vip: Boolean?,
    val adgroup: String?,
    val adgroup_id: String?,
    val advertiser_id: String?,
    val avatar: String?,
    val campaign: String?,
    val campaign_id: String?,
    val creative: String?,
    val creative_id: String?,
    val email: String?,
    val first_name: String?,
    val last_name: String?,
    val locale: String?,
    val source: String?,
    val track_platform: String?,
    val uid: String?,
    val vip_expire_time: String?
)
