/*
 * Loading popup centered on screen with sizes given in dp. show() only builds the popup, with back
 * press disabled, an 800 ms scale-and-fade animation and a shadow background, so the caller must
 * call show() and later dismiss(). Because isDestroyOnDismiss is true, the popup is destroyed on
 * dismiss, and each use needs a new instance.
 */
package com.albemex.drama.dialog.popup

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.albemex.drama.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupAnimation

class LoadingPopup(context:  Context) : CenterPopupView(context) {

    companion object {
        fun show(context: Context): BasePopupView {
            val popupBuilder = XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .animationDuration(800)
                .hasShadowBg(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)

            return popupBuilder.asCustom(LoadingPopup(context))
        }

    }

    override fun getImplLayoutId(): Int {
            return R.layout.popup_loading2
    }

    override fun onCreate() {
        super.onCreate()
        val loadingText = findViewById<TextView>(R.id.loading_text)
        // Hides the layout's text view, so the popup shows no caption.
        loadingText.visibility = GONE
    }

    /**
     * The fixed width and the max width below are both 301dp.
     */
    override fun getPopupWidth(): Int {
        return SizeUtils.dp2px(301f)
    }

    override fun getPopupHeight(): Int {
        return SizeUtils.dp2px(360f)
    }

    override fun getMaxHeight(): Int {
        return SizeUtils.dp2px(279f)
    }

    override fun getMaxWidth(): Int {
        return SizeUtils.dp2px(301f)
    }
}
