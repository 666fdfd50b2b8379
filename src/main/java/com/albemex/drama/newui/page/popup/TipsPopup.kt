/*
 * Shows a full-screen message with a confirm button and an optional close button, and reports the
 * choice through TipsPopupCallback. addInnerContent inflates the layout, then onCreate fills in
 * the text and wires the buttons. Each button calls the callback before dismissing.
 */
package com.albemex.drama.newui.page.popup

import android.content.Context
import android.view.LayoutInflater
import app.binding.PopupTipsBinding
import com.lxj.xpopup.impl.FullScreenPopupView

class TipsPopup(
    context: Context,
    val desc: String,
    val btnStr: String,
    private val showCancel: Boolean,
    val callback: TipsPopupCallback
) : FullScreenPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        setupViews()
    }

    lateinit var binding: PopupTipsBinding

    override fun addInnerContent() {
        binding = PopupTipsBinding.inflate(
            LayoutInflater.from(context),
            this.fullPopupContainer,
            false
        )
        contentView = binding.root
        fullPopupContainer.addView(contentView)
    }

    private fun setupViews() {
        // Only btnClose calls onCancel. When showCancel is false the button is gone, so this popup
        // never calls onCancel.
        binding.btnClose.visibility = if (showCancel) VISIBLE else GONE
        binding.tvDesc.text = desc
        binding.btnConfirm.text = btnStr
        binding.btnConfirm.setOnClickListener {
            // The callback runs before dismiss, while the popup is still showing.
            callback.onConfirm()
            dismiss()
        }
        binding.btnClose.setOnClickListener {
            callback.onCancel()
            dismiss()
        }
    }

    /**
     * Each tap calls exactly one of these two methods, depending on which button was pressed.
     */
    interface TipsPopupCallback {
        fun onConfirm()

        fun onCancel()
    }

}
