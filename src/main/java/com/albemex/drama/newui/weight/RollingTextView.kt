/*
 * Animates a numeric text label from one value to another with a decelerating ValueAnimator.
 * startRolling stores the range and starts the animator, and each frame goes through updateText,
 * which formats the value with the current DecimalFormat and wraps it in the prefix and suffix.
 * The duration is read only when a run starts, while the format, prefix and suffix are read on
 * every frame. Every start cancels the previous animator first, and detaching the view from its
 * window cancels it too.
 */
package com.albemex.drama.newui.weight

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import java.text.DecimalFormat

class RollingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var animator: ValueAnimator? = null
    /**
     * Stored by the two-argument startRolling so the no-argument overload can replay the last
     * range; both begin at 0, so replaying before any range is set animates from 0 to 0.
     */
    private var startValue: Float = 0f
    private var endValue: Float = 0f
    private var currentValue: Float = 0f
    /**
     * Copied into each new animator, so changing it affects only later runs.
     */
    private var duration: Long = 1500
    /**
     * With this pattern, 1234.5 shows as 1,234.50.
     */
    private var decimalFormat: DecimalFormat = DecimalFormat("#,##0.00")
    private var prefix: String = ""
    private var suffix: String = ""

    private val textPaint by lazy { Paint(paint) }

    init {
        // 初始化时保存文本画笔
        textPaint.isAntiAlias = true
        textPaint.textSize = paint.textSize
        textPaint.color = paint.color
    }

    /**
     * 设置滚动动画的持续时间（毫秒）
     */
    fun setDuration(durationMs: Long) {
        this.duration = durationMs
    }

    /**
     * 设置DecimalFormat格式
     */
    fun setDecimalFormat(format: String) {
        this.decimalFormat = DecimalFormat(format)
    }

    /**
     * 使用之前设置的参数开始滚动动画
     */
    fun startRolling() {
        stopRolling() // 确保之前的动画被停止
        // Replays the last stored range from its start value.
        startRolling(startValue, endValue)
    }

    /**
     * 停止滚动动画
     */
    fun stopRolling() {
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 这里可以添加自定义绘制代码，如果需要的话
        // 例如：在视图上方绘制一条线，或者使用textPaint绘制特殊效果的文本
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 在视图从窗口分离时停止动画
        stopRolling()
    }

    /**
     * 更新 UI 文本内容
     */
    private fun updateText(animation: ValueAnimator) {
        currentValue = animation.animatedValue as Float
        // Values at or below zero show the fixed text 0.0 instead of the formatted value; a small
        // positive value such as 0.004 still goes through the format and shows 0.00.
        val formattedValue = if (currentValue > 0) decimalFormat.format(currentValue) else "0.0"
        text = "$prefix$formattedValue$suffix"
    }

    fun upUnitString(prefix: String, suffix: String) {
        this.prefix = prefix
        this.suffix = suffix
    }

    /**
     * 开始滚动动画
     * @param start 起始值
     * @param end 结束值
     */
    fun startRolling(start: Float, end: Float) {
        // Cancelling first keeps two animators from writing to the same text.
        stopRolling()
        startValue = start
        endValue = end
        currentValue = start

        animator = ValueAnimator.ofFloat(start, end).apply {
            // The label qualifier reads the view's duration field rather than the animator's own
            // duration property.
            this.duration = this@RollingTextView.duration
            interpolator = DecelerateInterpolator()

            addUpdateListener { animation ->
                updateText(animation)
            }

            start()
        }

    }

    /**
     * 开始滚动动画
     * @param start 起始值
     * @param end 结束值
     */
    fun startRolling(start: Int, end: Int) {
        // Widening to Float is exact only up to 16,777,216; larger integers may show rounded
        // values.
        startRolling(start.toFloat(), end.toFloat())
    }

}
