/*
 * Groups ad settings, and every field is nullable, so each reader must handle null.
 */
package com.albemex.drama.newui.bean

data class AdConfigBean(
    val ad_open: String?,
    val int_open: String?,
    val back_insert_buy: Boolean?,
    val switch_insert_buy: Boolean?,
    val switch_insert_times: Int?,
    val hot_start_time: Int?,
    val load_time :Int?,
)
