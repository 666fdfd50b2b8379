/*
 * Shows a centered discount offer for a membership product to non-VIP users, with a countdown that
 * carries over between openings. createPopupIfEligible builds it only when VIP status, remote
 * config limits and ad counters allow, while createPopup builds it without checks. onCreate
 * reports a show event, fills the price, discount rate and duration views, and wires the close and
 * buy clicks to tracking and the listener. It then starts the countdown from timestamps stored in
 * CountdownTimestamps. When the timer finishes, it clears those timestamps so the next opening
 * starts a fresh period; onDestroy cancels the timer.
 */
package com.albemex.drama.dialog.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.os.CountDownTimer
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.albemex.drama.R
import com.albemex.drama.data.VipEnum
import com.albemex.drama.newui.AppLogger
import com.albemex.drama.newui.bean.BuyMemberType
import com.albemex.drama.newui.bean.ProductUiBean
import com.albemex.drama.newui.weight.luluPrice.LuLuPriceManagerUtils
import com.albemex.drama.newui.weight.luluPrice.PriceStreamCView
import com.albemex.drama.utils.CountdownTimestamps
import com.albemex.drama.utils.DiscountRateCalculator
import com.albemex.drama.utils.VipUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupAnimation
import listener.CommodityPopupListener
import analytics.EventTracker
import remoteconfig.RemoteConfigManager

class RenewalMembershipPopup(
    val context1: Context,
    val mProductUiBean: ProductUiBean,
    val onCommodityPopupListener: CommodityPopupListener
) : CenterPopupView(context1) {

    companion object {
        const val TAG = "RenewalMembershipPopup"

        /**
         * Popup factory method.
         */
        fun createPopup(
            context: Context,
            mProductUiBean: ProductUiBean,
            onCommodityPopupListener: CommodityPopupListener
        ): BasePopupView {
            // Touches outside and back presses are disabled, so the popup closes only through the
            // close button, the finished countdown, or a dismiss call from the caller.
            return XPopup.Builder(context)
                .shadowBgColor(context.getColor(R.color.b3000000))
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(
                    RenewalMembershipPopup(
                        context,
                        mProductUiBean,
                        onCommodityPopupListener
                    )
                )
        }

        /**
         * 带条件判断：仅在满足弹窗前置条件时返回弹窗实例，否则返回 null。
         * 调用方只需判空即可。
         */
        fun createPopupIfEligible(
            context: Context,
            mProductUiBean: ProductUiBean,
            onCommodityPopupListener: CommodityPopupListener
        ): BasePopupView? {
            // The checks run in order and the first failing one returns null. The user must be
            // non-VIP, vip_open must be on, the lifetime and daily counts must be below their
            // maxima, and the ad show count must reach drama_pop_show_ads. For example, with
            // drama_pop_show_ads = 3 and two ads shown, no popup is built.
            val vipEnum = VipUtils.getVipEnum(CountdownTimestamps.userVip())
            if (vipEnum != VipEnum.NON) return null

            val config = RemoteConfigManager.getSuConfig()
            if (!config.vip_open) return null

            val adsLifeCount = CountdownTimestamps.adsLifeCount()
            if (adsLifeCount >= config.drama_pop_show_ads_life_max) return null

            // This runs once the lifetime check passes, even when the daily or ad-count check then
            // returns null.
            DiscountRateCalculator.refreshDiscount()

            val dailyCount = CountdownTimestamps.dailyCount()
            if (dailyCount >= config.drama_pop_show_ads_day_max) return null

            val adsShowCount = CountdownTimestamps.adsShowCount()
            if (adsShowCount < config.drama_pop_show_ads) return null

            // Built like createPopup, except no shadow background color is set.
            return XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(
                    RenewalMembershipPopup(
                        context,
                        mProductUiBean,
                        onCommodityPopupListener
                    )
                )
        }
    }

    /**
     * Kept so stopCountdown can cancel the timer; it is null while no timer runs.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set in onCreate before startCountdown runs; onTick writes through safe calls, so a null view
     * is skipped.
     */
    var hourText: TextView? = null
    var minuteText: TextView? = null
    var secondText: TextView? = null
    override fun getImplLayoutId(): Int = R.layout.dialog_discount_buy_vip_layout
    @SuppressLint("SetTextI18n")
    override fun onCreate() {


        EventTracker.reportMembership(
            mapOf(
                "action" to "show",
                "product" to mProductUiBean.productId,
                "currency" to mProductUiBean.currencyCode
            )
        )


        onCommodityPopupListener.onShow()

        DiscountRateCalculator.prepare()
        DiscountRateCalculator.refresh()

        // Plain and cheaper variants map to the same type. Any other productType falls back to
        // WEEK, which matches isWeek below treating every non-month type as weekly.
        val buyMemberType = when (mProductUiBean.productType) {
            "week_cheaper" -> BuyMemberType.WEEK
            "week" -> BuyMemberType.WEEK
            "month_cheaper" -> BuyMemberType.MONTH
            "month" -> BuyMemberType.MONTH
            else -> BuyMemberType.WEEK
        }
        hourText = contentView.findViewById<TextView>(R.id.tv_h)
        minuteText = contentView.findViewById<TextView>(R.id.tv_m)
        secondText = contentView.findViewById<TextView>(R.id.tv_s)
        val durationTxt = contentView.findViewById<TextView>(R.id.tv_duration)
        val durationTxt2 = contentView.findViewById<TextView>(R.id.tv_duration2)
        durationTxt.text = buyMemberType.txt
        durationTxt2.text = buyMemberType.txt


        // Both views carry the same text; for Arabic the second view is shown instead of the
        // first.
        if (CountdownTimestamps.language() == "ar") {
            durationTxt.visibility = View.GONE
            durationTxt2.visibility = View.VISIBLE
        } else {
            durationTxt.visibility = View.VISIBLE
            durationTxt2.visibility = View.GONE
        }


        val payNow = contentView.findViewById<ImageView>(R.id.pay_now)
        val renewal1 = contentView.findViewById<TextView>(R.id.renewal1)
        renewal1.text = buyMemberType.model
        val renewal2 = contentView.findViewById<PriceStreamCView>(R.id.m_price_stream_view)
        renewal2.apply {
            preferredScrollingDirection = PriceStreamCView.ScrollDirection.ANY
            setCharacterLists(LuLuPriceManagerUtils.characterLists())
            animationDuration = 600L // 动画时长 (毫秒)
            animationInterpolator = OvershootInterpolator() // 动画插值器
        }
        renewal2.setText(mProductUiBean.discountedPrice, true)
        val tvDiscountRate = contentView.findViewById<TextView>(R.id.tv_discount_rate)
        val renewal3 = contentView.findViewById<TextView>(R.id.renewal3)
        // 添加删除线效果（Paint.STRIKE_THRU_TEXT_FLAG = 16）
        renewal3.paintFlags = renewal3.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        renewal3.text = mProductUiBean.originalPrice


        // The rate is computed from the numeric discounted and original prices, and a percent sign
        // is appended.
        tvDiscountRate.text = "${DiscountRateCalculator.calculateRate(mProductUiBean.discountedPriceNumber, mProductUiBean.originalPriceNumber)}%"


        val isWeek = mProductUiBean.productType != "month_cheaper" && mProductUiBean.productType != "month"
        val template = context1.getString(
            if (isWeek) R.string.in_week_txt else R.string.in_month_txt
        )
        // The template receives the discounted price as its first argument and the original price
        // as its second.
        val formattedText = String.format(
            template,
            mProductUiBean.discountedPrice.toString(),
            mProductUiBean.originalPrice.toString()
        )
        findViewById<TextView>(R.id.in_txt).text = formattedText


        contentView.findViewById<ImageView>(R.id.dialog_member_close).setOnClickListener {
            dismiss()
            EventTracker.reportMembership(
                mapOf(
                    "action" to "close",
                    "product" to mProductUiBean.productId,
                    "currency" to mProductUiBean.currencyCode
                )
            )
        }
        // Buying does not dismiss the popup; it stays open until the close button or the caller
        // closes it.
        payNow.setOnClickListener {
            EventTracker.reportMembership(
                mapOf(
                    "action" to "click",
                    "product" to mProductUiBean.productId,
                    "currency" to mProductUiBean.currencyCode
                )
            )
            onCommodityPopupListener.onBuyClicked(mProductUiBean)
        }

        // 弹窗间隔已过则重新记录时间与折扣率并重新计时，否则继续剩余倒计时
        val config = RemoteConfigManager.getSuConfig()
        val remainingSeconds: Long
        // coupon_pop_time is in minutes, so a value of 30 gives 1,800,000 ms. If that much time
        // has passed since the last popup, or the stored time is 0 after a finished countdown, the
        // current time and rate are stored and the full remainingSeconds() is used. Otherwise the
        // seconds already elapsed are subtracted: with remainingSeconds() of 900 and 10 minutes
        // gone, 300 seconds remain.
        if (System.currentTimeMillis() - CountdownTimestamps.lastPopupTime() >= config.coupon_pop_time * 60 * 1000L) {
            CountdownTimestamps.setLastPopupTime(System.currentTimeMillis())
            CountdownTimestamps.setCachedRate(DiscountRateCalculator.currentRate())
            remainingSeconds = CountdownTimestamps.remainingSeconds()
        } else {
            val elapsed = (System.currentTimeMillis() - CountdownTimestamps.lastPopupTime()) / 1000L
            remainingSeconds = CountdownTimestamps.remainingSeconds() - elapsed
        }
        startCountdown(remainingSeconds)
        // Stores this opening's time after the timer starts, whichever branch ran.
        CountdownTimestamps.setLastPopupTime(System.currentTimeMillis())
        CountdownTimestamps.setShownFlag(0)

    }

    /**
     * Cancels the timer so it stops writing to the views and cannot call dismiss after the popup
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopCountdown()
    }

    /**
     * Dismissals from the close button and from the finished countdown both reach the listener's
     * onClose here.
     */
    override fun onDismiss() {
        super.onDismiss()
        onCommodityPopupListener.onClose()
    }

    /**
     * stopCountdown runs first so a repeat call never leaves two timers updating the same views.
     * The timer ticks every 1000 ms over seconds * 1000 ms, with a default of 600 seconds.
     */
    fun startCountdown(seconds: Long = 600) {
        stopCountdown()
        countDownTimer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The remaining milliseconds are cut to whole seconds, so 3,725,400 ms gives 3725.
                // The three returned strings fill the hour, minute and second views.
                val (hourStr, minuteStr, secondStr) = AppLogger.formatCountdown((millisUntilFinished / 1000).toInt())
                hourText?.text = hourStr
                minuteText?.text = minuteStr
                secondText?.text = secondStr
            }

            // Setting the stored popup time and cached rate to 0 makes the next onCreate treat the
            // interval as passed and start a fresh countdown.
            override fun onFinish() {
                dismiss()
                CountdownTimestamps.setLastPopupTime(0L)
                CountdownTimestamps.setCachedRate(0L)
            }
        }
        countDownTimer?.start()
    }

    fun stopCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

}
