/*
 * Configuration holder with a default on every field, including a nullable nested AKey that groups
 * three nullable string maps.
 */
package com.albemex.drama.newui.bean

import androidx.annotation.Keep

@Keep
data class HbAdConfig(
    val is_enabled: Boolean = true,
    val ad_cache_timeout: Int = 1200,
    val inter_max_wait: Int = 30,
    val a_drop_seq: Int = 3,
    val a_less_num: Int = 2,
    val disable_time: Int = 99999,
    val a_key: AKey? = null,
) {
    data class AKey(
        val mod: Map<String, String>?,
        val start: Map<String, String>?,
        val native: Map<String, String>?
    )
}
