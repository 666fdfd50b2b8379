/*
 * Shared UI helpers: toasts shown through the application context, price and date formatting,
 * dp-to-pixel conversion, and a confirm/cancel tips popup built with XPopup.
 */
package com.albemex.drama.newui

import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.TimeUtils
import com.albemex.drama.application.App
import com.albemex.drama.newui.page.popup.TipsPopup
import com.lxj.xpopup.XPopup

object UiHelper {

fun requireMessage(msg: String) {
    // 不做任何处理
}

/**
 * Uses App.context, so it can be called without an activity.
 */
fun showShortToast(msg: String) {
    android.widget.Toast
        .makeText(App.context, msg, android.widget.Toast.LENGTH_SHORT)
        .show()
}

fun showLongToast(msg: String) {
    android.widget.Toast
        .makeText(App.context, msg, android.widget.Toast.LENGTH_LONG)
        .show()
}

/**
 * 金额格式化为 "$" 加两位小数
 */
fun formatPrice(usd: Double?): String {
    if (usd == null) return ""
    // A null price gives "". Otherwise, for example, 3.5 gives "3.50" and then "$3.50". Formatting
    // follows the default locale.
    val s = "%.2f".format(usd)
    return if (s.endsWith(".0")) {
        "$" + s.substringBefore('.')
    } else {
        "$" + s
    }
}

// 简单工具：dp -> px
fun dpToPx(context: Context, dp: Float): Float {
    val density = context.resources.displayMetrics.density
    // For example, 10 dp at density 2.0 gives 20.5.
    return dp * density + 0.5f
}

fun formatDate(timeMillis: Long): String {
    return TimeUtils.millis2String(timeMillis, "yyyy/MM/dd")
}

/**
 *消息内容弹出窗
 * */
fun showTipsPopup(
    context: Context,
    desc: String,
    btnStr: String,
    cancelable: Boolean,
    onConfirm: () -> Unit = {},
    onClose: () -> Unit = {}
) {
    // Back press dismisses the popup but an outside touch does not. The popup's confirm and cancel
    // map to the lambdas, which do nothing by default.
    XPopup.Builder(context).dismissOnBackPressed(true)
        .dismissOnTouchOutside(false)
        .asCustom(TipsPopup(context, desc, btnStr, cancelable, object : TipsPopup.TipsPopupCallback {

            override fun onConfirm() {
                onConfirm?.invoke()
            }

            override fun onCancel() {
                onClose?.invoke()
            }
        }))
        .show()
}
}
