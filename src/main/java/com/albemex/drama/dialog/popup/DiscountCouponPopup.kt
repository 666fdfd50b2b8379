/*
 * Shows a centered coupon popup for a weekly or monthly membership product, with the discount
 * rate, an animated discounted price and a struck-through original price. A seconds countdown
 * closes the popup when it reaches zero. onCreate logs the show event, records timestamps in
 * CountdownTimestamps and starts the timer; each tick refreshes the HH, MM and SS views and
 * remainingSeconds, and onDismiss passes that value to the listener. onDestroy cancels the timer
 * so it stops ticking once the popup is gone.
 */
package com.albemex.drama.dialog.popup

import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.os.CountDownTimer
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.albemex.drama.R
import com.albemex.drama.newui.bean.BuyMemberType
import com.albemex.drama.newui.bean.ProductUiBean
import com.albemex.drama.newui.weight.luluPrice.LuLuPriceManagerUtils
import com.albemex.drama.newui.weight.luluPrice.PriceStreamCView
import com.albemex.drama.utils.CountdownTimestamps
import com.albemex.drama.utils.DiscountRateCalculator
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupAnimation

import listener.OnCommodityPopupListener

import analytics.EventReporter

class DiscountCouponPopup(
    val context1: Context,
    val mBuyMemberType: BuyMemberType,
    val mProductUiBean: ProductUiBean,
    val timer: Long,
    val mOnCommodityPopupListener: OnCommodityPopupListener? = null
) :
    CenterPopupView(context1) {

    companion object {
        /**
         * Unlike AppVersionManager.show2, this only builds the popup and does not call show(), so
         * the caller must show it. Touch outside and back press are disabled, which leaves the
         * close button, the pay button and the end of the countdown as the only ways it dismisses.
         */
        fun show(
            context1: Context,
            mBuyMemberType: BuyMemberType,
            mProduct: ProductUiBean,
            time: Long,
            onCommodityPopupListener: OnCommodityPopupListener?
        ): BasePopupView {
            val popup =
                XPopup.Builder(context1)
                    .shadowBgColor(context1.getColor(R.color.b3000000))
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .popupAnimation(PopupAnimation.TranslateAlphaFromTop)
                    .asCustom(
                        DiscountCouponPopup(
                            context1,
                            mBuyMemberType,
                            mProduct,
                            time,
                            onCommodityPopupListener
                        )
                    )
            return popup
        }
    }


    /**
     * These stay null until onCreate finds them; onTick writes through safe calls.
     */
    var hTv: TextView? = null
    var mTv: TextView? = null
    var sTv: TextView? = null
    /**
     * Seconds left as of the last tick; it starts at timer and is what onDismiss reports to the
     * listener.
     */
    private var remainingSeconds = 0L
    private var countdownTimer: CountDownTimer? = null


    override fun getImplLayoutId(): Int = R.layout.dialog_discount_coupon_layout

    /**
     * 转换为 HH:MM:SS 时间格式
     * @param totalSeconds 剩余总秒数
     * @return Triple：第一个为小时，第二个为分钟，第三个为秒钟（格式：HH、MM、SS）
     */
    fun formatCountdown(totalSeconds: Int): Triple<String, String, String> {
        // Example: 3725 gives 3725 / 3600 = 1 hour, (3725 % 3600) / 60 = 125 / 60 = 2 minutes and
        // 3725 % 60 = 5 seconds, so ("01", "02", "05"). Hours do not wrap at 24, so 90000 gives
        // "25".
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return Triple(
            String.format("%02d", hours),
            String.format("%02d", minutes),
            String.format("%02d", seconds)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()

        EventReporter.logCouponPopupEvent(
            mapOf(
                "action" to "cpn_pop_show",
                "product" to mProductUiBean.productId,
                "currency" to mProductUiBean.currencyCode,
            )
        )

        // Records when the popup appeared; the countdown start time is stored separately further
        // down.
        CountdownTimestamps.setCouponShowTime(System.currentTimeMillis())
        val continueBtn = contentView.findViewById<ImageView>(R.id.pay_now)
        // 初始化倒计时视图
        hTv = contentView.findViewById(R.id.tv_h)
        mTv = contentView.findViewById(R.id.tv_m)
        sTv = contentView.findViewById(R.id.tv_s)

        val tvType = contentView.findViewById<TextView>(R.id.member_coupon)

        // Any type other than MONTH gets the weekly label.
        if (mBuyMemberType == BuyMemberType.MONTH) {
            tvType.setText(R.string.monthly_member_coupon)
        } else {
            tvType.setText(R.string.weekly_member_coupon)
        }

        val discount = DiscountRateCalculator.calculateRate(
            mProductUiBean.discountedPriceNumber,
            mProductUiBean.originalPriceNumber
        )
        val tvRate = contentView.findViewById<TextView>(R.id.tv_rate)
        // The returned rate is shown with a percent sign appended, so 30 becomes "30%".
        tvRate.text = "$discount%"


        // 获取 PriceStreamCView 实例
        val renewal1 = contentView.findViewById<PriceStreamCView>(R.id.renewal1)
        val renewal2 = contentView.findViewById<TextView>(R.id.renewal2)
        // The OR keeps the view's existing paint flags and only adds the strike-through.
        renewal2.paintFlags = renewal2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        val animationInterpolator: TimeInterpolator = OvershootInterpolator()
        // 设置滚动方向和字符集
        renewal1.setPreferredScrollingDirection(PriceStreamCView.ScrollDirection.ANY)
        renewal1.setCharacterLists(LuLuPriceManagerUtils.characterLists())
        renewal1.setAnimationDuration(600)
        renewal1.setAnimationInterpolator(animationInterpolator)

        // This runs after the scroll direction, character lists, 600 ms duration and overshoot
        // interpolator are set, so the price change uses them.
        renewal1.setText(mProductUiBean.discountedPrice, true)
        renewal2.text = mProductUiBean.originalPrice


        contentView.findViewById<ImageView>(R.id.dialog_member_close).setOnClickListener {
            // dismiss() is requested before the close event is logged, and both happen in the same
            // click; onDismiss then reports remainingSeconds to the listener.
            dismiss()
            EventReporter.logCouponPopupEvent(
                mapOf(
                    "action" to "cpn_pop_close",
                    "product" to mProductUiBean.productId,
                    "currency" to mProductUiBean.currencyCode,
                )
            )
        }

        // The pay button only dismisses the popup and logs cpn_pop_click; this class starts no
        // purchase itself.
        continueBtn.setOnClickListener {
            dismiss()
            EventReporter.logCouponPopupEvent(
                mapOf(
                    "action" to "cpn_pop_click",
                    "product" to mProductUiBean.productId,
                    "currency" to mProductUiBean.currencyCode,
                )
            )
        }

        // 初始化剩余秒数并启动倒计时
        remainingSeconds = timer
        CountdownTimestamps.setCountdownStartTime(System.currentTimeMillis())

        // 启动倒计时
        startCountdown(timer)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer so that onTick and onFinish no longer fire once the popup is
        // destroyed.
        stopCountdown()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Reports the seconds left at the last tick, or the full timer if no tick has run yet; a
        // popup closed about 30 s into a 600 s timer reports about 570.
        mOnCommodityPopupListener?.onOfferTime(remainingSeconds, mBuyMemberType)
    }

    fun startCountdown(remainingSeconds: Long = 600L) {
        // 先停止已有的倒计时，避免重复启动
        stopCountdown()
        // 创建倒计时
        countdownTimer =
            object : CountDownTimer(remainingSeconds * 1000, 1000L) { // 总时长=秒*1000毫秒，间隔1秒
                override fun onTick(millisUntilFinished: Long) {
                    // Whole seconds, rounded down, so 599400 ms gives 599.
                    val currentRemainingSeconds = (millisUntilFinished / 1000).toInt()
                    val (h, m, s) = formatCountdown(currentRemainingSeconds)
                    hTv?.text = h
                    mTv?.text = m
                    sTv?.text = s

                    // 更新本地剩余秒数变量
                    this@DiscountCouponPopup.remainingSeconds = currentRemainingSeconds.toLong()
                }

                override fun onFinish() {
                    // 关闭当前弹窗
                    dismiss()
                    CountdownTimestamps.setCountdownStartTime(0)
                    CountdownTimestamps.setCountdownEndTime(0L)
                }
            }.apply {
                start() // 启动倒计时
            }
    }

    fun stopCountdown() {
        countdownTimer?.cancel()
        countdownTimer = null
    }
}
