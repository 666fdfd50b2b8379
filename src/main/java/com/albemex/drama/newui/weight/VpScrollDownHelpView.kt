/*
 * Keeps mostly vertical drags for this view and lets the parent intercept mostly horizontal ones.
 * On ACTION_DOWN it records the start point and blocks the parent. On each ACTION_MOVE it compares
 * the distances from that point and asks the direct parent to keep out or to intercept. What this
 * view itself intercepts stays FrameLayout's default.
 */
package com.albemex.drama.newui.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class VpScrollDownHelpView : FrameLayout {

    private var downX: Float = 0f
    private var downY: Float = 0f
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun handleTouchEvent(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                //down事件都要拦截，确保后续touch事件传到当前view
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                //判断滑动方向
                val scaledDx = abs(dx)
                val scaledDy = abs(dy)
                // Vertical wins unless the horizontal distance is at least twice the vertical one.
                // For example, dx 30 and dy 14 give 28 > 30, which is false, so the parent may
                // intercept.
                if (scaledDy*2 > scaledDx) {
                    //纵向滑动为主，交给当前 view 处理
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    //横向滑动为主，交给父容器处理
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
    }


    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }

}
