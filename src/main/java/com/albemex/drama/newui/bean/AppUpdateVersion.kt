/*
 * Two integer bounds and a flag, each defaulted so no-argument construction works.
 */
package com.albemex.drama.newui.bean

class AppUpdateVersion(
    val code_min: Int = -1,
    val code_max: Int = -1,
    val config: Boolean = false,
)
