package com.albemex.drama.newui

import android.content.Context
import android.util.Log
import java.util.concurrent.TimeUnit

object AppLogger {
    fun log(msg: String) {
        Log.d("AppLogger", msg)
    }

    fun formatCountdown(seconds: Int): Triple<String, String, String> =
        com.albemex.drama.newui.formatCountdown(seconds)
}

/** Whole days from start to end (both epoch ms). */
fun daysBetween(start: Long, end: Long): Long = TimeUnit.MILLISECONDS.toDays(end - start)

/** Seconds as two-digit hours, minutes and seconds. */
fun formatCountdown(seconds: Int): Triple<String, String, String> {
    val s = seconds.coerceAtLeast(0)
    return Triple("%02d".format(s / 3600), "%02d".format(s % 3600 / 60), "%02d".format(s % 60))
}

/** A tips popup offering a retry; onRetry on its button, onCancel and then onDismiss on close. */
fun showRetryDialog(
    context: Context, msg: String, btn: String, cancelable: Boolean,
    onRetry: () -> Unit, onCancel: () -> Unit, onDismiss: () -> Unit,
) {
    UiHelper.showTipsPopup(context, msg, btn, cancelable, onConfirm = onRetry, onClose = { onCancel(); onDismiss() })
}
