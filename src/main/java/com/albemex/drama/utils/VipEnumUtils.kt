package com.albemex.drama.utils

import android.content.Context
import android.widget.ImageView
import androidx.annotation.StringRes
import com.albemex.drama.R
import com.albemex.drama.data.VipEnum
import com.albemex.drama.data.VipGearPosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object VipEnumUtils {
    @StringRes
    fun purchaseResultMessage(success: Boolean): Int =
        if (success) R.string.purchase_successful else R.string.toast_payment_failed

    /** The VIP level at the given VIP end time. */
    fun fromTimestamp(end: Long): VipEnum = when {
        end <= 0L -> VipEnum.NON
        end <= System.currentTimeMillis() -> VipEnum.EXPIRED
        else -> parseVipKey(CountdownTimestamps.vipKey())
    }
}

/** The server's vkeep; an active state whose VIP time is over counts as EXPIRED. */
fun parseVipEnum(vkeep: String, active: Boolean): VipEnum {
    val e = VipEnum.entries.firstOrNull { it.name == vkeep } ?: VipEnum.NON
    return if (!active && (e == VipEnum.AUTO || e == VipEnum.NON_AUTOMATIC_RENEWAL)) VipEnum.EXPIRED else e
}

/** The stored key, checked against the stored VIP end time. */
fun parseVipKey(key: String): VipEnum = parseVipEnum(key, CountdownTimestamps.vipEndTime() > System.currentTimeMillis())

fun gearFromProduct(product: String): VipGearPosition =
    VipGearPosition.entries.firstOrNull { it.name == product } ?: VipGearPosition.week

fun formatExpireDate(time: Long): String =
    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(time))

fun ImageView.showVipIcon(vip: VipEnum) {
    setImageResource(if (vip == VipEnum.AUTO || vip == VipEnum.NON_AUTOMATIC_RENEWAL) R.mipmap.dialog_member3 else R.mipmap.dialog_member_3)
}
