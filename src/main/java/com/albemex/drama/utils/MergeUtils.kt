package com.albemex.drama.utils

object MergeUtils {
    /** The order key recorded for a verified purchase: the VIP state and whether it is active. */
    fun merge(state: String, active: Boolean): String = "$state:$active"
}
