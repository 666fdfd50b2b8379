package com.albemex.drama.utils

import com.albemex.drama.data.VipEnum

object VipUtils {
    /** The VIP level of a stored key, checked against the stored VIP end time. */
    fun getVipEnum(key: String): VipEnum = parseVipKey(key)
}
