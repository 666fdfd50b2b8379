/*
 * Shows a fixed-size centered XPopup dialog that asks the user to allow notifications and reports
 * the choice through onClick. onCreate logs a show event. The close icon then passes false and the
 * allow button passes true, and each dismisses the popup and logs its own event under
 * notify_permission.
 */
package com.albemex.drama.dialog.popup

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import analytics.EventTracker
import com.blankj.utilcode.util.SizeUtils
import com.albemex.drama.R
import com.lxj.xpopup.core.CenterPopupView

class NotifyAllowPopup(
    context: Context,
    val onClick: (Boolean) -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_not_allow_dialog
    }

    override fun getPopupWidth(): Int {
        return SizeUtils.dp2px(301.0f)
    }

    override fun getPopupHeight(): Int {
        return SizeUtils.dp2px(360.0f)
    }

    override fun getMaxWidth(): Int {
        return SizeUtils.dp2px(301.0f)
    }

    override fun getMaxHeight(): Int {
        return SizeUtils.dp2px(279.0f)
    }

    override fun onCreate() {
        super.onCreate()
        // Both views come from layout_not_allow_dialog, so they are looked up after super.onCreate
        // has inflated the content.
        val closeView = contentView.findViewById<ImageView>(R.id.not_allow_close)
        val allow = contentView.findViewById<AppCompatButton>(R.id.not_allow_btn)
        EventTracker.logPair(
            "notify_permission",
            "action" to "notify_permission_show",
        )
        // The callback runs before dismiss, so the caller gets the choice while the popup is still
        // showing.
        closeView.setOnClickListener {
            onClick.invoke(false)
            dismiss()
            EventTracker.logPair(
                "notify_permission",
                "action" to "notify_permission_close",
            )
        }
        allow.setOnClickListener {
            onClick.invoke(true)
            dismiss()
            EventTracker.logPair(
                "notify_permission",
                "action" to "notify_permission_click",
            )
        }
    }
}
