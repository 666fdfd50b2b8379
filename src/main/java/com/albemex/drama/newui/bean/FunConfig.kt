/*
 * Feature settings that fall back to both flags false and collect_hint_ep 3 when omitted.
 */
package com.albemex.drama.newui.bean

data class FunConfig(
    val speed_config: Boolean = false,
    val plus_en: Boolean = false,
    val collect_hint_ep: Int = 3
)
