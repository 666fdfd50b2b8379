/*
 * Shows an app update popup that slides up from the bottom and can only be left through its two
 * buttons, because touch outside and back press do not dismiss it. show2 builds the popup, shows
 * it at once and returns the view. onCreate logs the show event, marks PopupStateHolder as showing
 * and wires the buttons, and onDismiss clears that flag, so the flag stays true from creation
 * until dismissal. The update button runs the caller's onUpdateNow and closes the popup; the exit
 * button logs the exit and ends the process.
 */
package com.albemex.drama.dialog.popup

import android.content.Context
import android.widget.TextView

import com.albemex.drama.R
import com.albemex.drama.utils.PopupStateHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupAnimation

import analytics.EventReporter

class AppVersionManager(
    val context1: Context,
    val onUpdateNow: () -> Unit
) : CenterPopupView(context1) {
    companion object {
        fun show2(
            context1: Context,
            onUpdateNow: () -> Unit
        ): BasePopupView {
            val popup =
                XPopup.Builder(context1)
                    .shadowBgColor(context1.getColor(R.color.b3000000))
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .popupAnimation(PopupAnimation.TranslateFromBottom)
                    .asCustom(
                        AppVersionManager(
                            context1,
                            onUpdateNow
                        )
                    )
                    .show()
            return popup
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_app_version_update_layout

    override fun onCreate() {
        super.onCreate()

        EventReporter.logEvent(
            "update_event",
            mapOf(
                "action" to "own_show"
            )
        )
        // Set here and cleared in onDismiss, so other code can tell while this popup is on screen.
        PopupStateHolder.setShowing(true)
        // 立即下载按钮
        findViewById<TextView>(R.id.update_now).setOnClickListener {
            // onUpdateNow runs before the click is logged and before the popup closes.
            onUpdateNow.invoke()
            EventReporter.logEvent(
                "update_event",
                mapOf(
                    "action" to "own_click"
                )
            )
            dismiss() // 关闭弹窗
        }

        // 退出应用按钮
        findViewById<TextView>(R.id.exit_application).setOnClickListener {
            try {
                EventReporter.logEvent(
                    "update_event",
                    mapOf(
                        "action" to "own_exit"
                    )
                )
                dismiss()
                // Ends the process right after dismiss() is requested, so onDismiss and its reset
                // of the showing flag may not get to run.
                System.exit(0)
            } catch (e: Exception) {
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        PopupStateHolder.setShowing(false)
    }
}
