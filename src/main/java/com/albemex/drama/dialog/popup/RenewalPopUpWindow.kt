/*
 * Shows a centered renewal offer telling the user their ad-free period has expired, along with the
 * product's label and prices. createPopup builds it with outside touches and back presses
 * disabled. onCreate notifies the listener, reports a show event and sets the ad-free and renewal
 * flags in CountdownTimestamps. It then fills the views and wires the buy and close clicks to
 * tracking and the listener, and onDismiss forwards to the listener's onClose. No countdown or
 * discount rate is used.
 */
package com.albemex.drama.dialog.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.albemex.drama.R
import com.albemex.drama.newui.bean.ProductUiBean
import com.albemex.drama.newui.weight.luluPrice.LuLuPriceManagerUtils
import com.albemex.drama.newui.weight.luluPrice.PriceStreamCView
import com.albemex.drama.utils.CountdownTimestamps
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupAnimation
import listener.CommodityPopupListener
import analytics.EventTracker

/**
 * The class takes a context, product and listener instead of the standard View constructors, so
 * this lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
class RenewalPopUpWindow(
    val context1: Context,
    val mProductUiBean: ProductUiBean,
    val onCommodityPopupListener: CommodityPopupListener
) : CenterPopupView(context1) {
    companion object {
        /**
         * Popup factory method.
         */
        fun createPopup(
            context1: Context,
            mProductUiBean: ProductUiBean,
            onCommodityPopupListener: CommodityPopupListener
        ): BasePopupView {
            return XPopup.Builder(context1)
                .shadowBgColor(context1.getColor(R.color.b3000000))
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(
                    RenewalPopUpWindow(
                        context1,
                        mProductUiBean,
                        onCommodityPopupListener
                    )
                )
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_buy_vip_layout


    override fun onCreate() {
        super.onCreate()
        // The listener is notified before any view is filled, and the show event goes through
        // reportRenewal.
        onCommodityPopupListener.onShow()
        EventTracker.reportRenewal(
            mapOf(
                "action" to "show",
                "product" to mProductUiBean.productId,
                "currency" to mProductUiBean.currencyCode
            )
        )

        // Both flags are set to true on every showing, before the user does anything.
        CountdownTimestamps.setAdFreeFlag(true)
        CountdownTimestamps.setRenewalFlag(true)

        val durationTxt = contentView.findViewById<TextView>(R.id.tv_duration)
        val durationTxt2 = contentView.findViewById<TextView>(R.id.tv_duration2)
        val renewal3 = contentView.findViewById<TextView>(R.id.renewal3)
        // 添加删除线效果（Paint.STRIKE_THRU_TEXT_FLAG = 16）
        renewal3.paintFlags = renewal3.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        renewal3.text = mProductUiBean.originalPrice
        // 设置对应语言的 "已过期" 文案
        durationTxt2.setText(R.string.ad_free_expired)
        durationTxt.setText(R.string.ad_free_expired)
        val renewal1 = contentView.findViewById<TextView>(R.id.renewal1)
        // Plain and cheaper variants share a label. Any other productType gets default_style_vip,
        // while isWeek below still treats it as weekly for the template.
        val style = when (mProductUiBean.productType) {
            "week_cheaper" -> R.string.weekly_vip
            "week" -> R.string.weekly_vip
            "month_cheaper" -> R.string.monthly_vip
            "month" -> R.string.monthly_vip
            else -> R.string.default_style_vip
        }
        renewal1.setText(style)
        // For Arabic the second duration view is shown and the first is hidden.
        if (CountdownTimestamps.language() == "ar") {
            durationTxt2.visibility = View.VISIBLE
            durationTxt.visibility = View.GONE
        } else {
            durationTxt2.visibility = View.GONE
            durationTxt.visibility = View.VISIBLE
        }
        val renewal2 = contentView.findViewById<PriceStreamCView>(R.id.renewal2)
        renewal2.apply {
            preferredScrollingDirection =
                PriceStreamCView.ScrollDirection.ANY
            setCharacterLists(LuLuPriceManagerUtils.characterLists())
            animationDuration = 600L // 动画时长 (毫秒)
            animationInterpolator = OvershootInterpolator() // 动画插值器
        }
        renewal2.setText(mProductUiBean.discountedPrice, true)
        val isWeek = mProductUiBean.productType != "month_cheaper" && mProductUiBean.productType != "month"
        val template = context1.getString(
            if (isWeek) R.string.in_week_txt else R.string.in_month_txt
        )

        // The discounted price fills the template's first argument and the original price its
        // second.
        val formattedText = String.format(
            template,
            mProductUiBean.discountedPrice.toString(),
            mProductUiBean.originalPrice.toString()
        )
        findViewById<TextView>(R.id.in_txt).text = formattedText
        val payNow = contentView.findViewById<ImageView>(R.id.pay_now)
        // Buying reports a click and hands the product to the listener without dismissing the
        // popup.
        payNow.setOnClickListener {
            EventTracker.reportRenewal(
                mapOf(
                    "action" to "click",
                    "product" to mProductUiBean.productId,
                    "currency" to mProductUiBean.currencyCode
                )
            )
            onCommodityPopupListener.onBuyClicked(mProductUiBean)
        }
        // The popup is dismissed before the close event is reported; onDismiss then calls the
        // listener's onClose.
        contentView.findViewById<ImageView>(R.id.dialog_member_close).setOnClickListener {
            dismiss()
            EventTracker.reportRenewal(
                mapOf(
                    "action" to "close",
                    "product" to mProductUiBean.productId,
                    "currency" to mProductUiBean.currencyCode
                )
            )
        }
    }

    /**
     * Dismissals from the close button or from the caller reach the listener's onClose here.
     */
    override fun onDismiss() {
        super.onDismiss()
        onCommodityPopupListener.onClose()
    }
}
