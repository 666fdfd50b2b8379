/*
 * Sits between a ViewPager2 and its first child and decides, for each intercepted touch, whether
 * the pager may take the gesture. onInterceptTouchEvent passes each event to handleTouchEvent.
 * That method finds the nearest ViewPager2 ancestor, checks whether the child can scroll along the
 * pager's axis, and then calls requestDisallowInterceptTouchEvent on the direct parent. The
 * position stored on ACTION_DOWN is the reference for each later ACTION_MOVE. Interception by this
 * view itself is left to FrameLayout's default.
 */
package com.albemex.drama.newui.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * 嵌套在 ViewPager2 中时，根据滑动方向决定由子 view 还是 ViewPager2 处理触摸事件
 */
class NestScrollHelpView : FrameLayout {

    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * This is the platform minimum distance, in pixels, before a move counts as a drag. It is
     * compared with the weighted distances in ACTION_MOVE.
     */
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Only the first child is consulted. It is null when the view has no children, which makes
     * both axis checks return false.
     */
    private fun getChild(): View? {
        return if (childCount > 0) getChildAt(0) else null;
    }


    // 向上查找最近的 ViewPager2 父容器
    private fun findParentViewPager(): ViewPager2 {

        // Walks up the parent chain until it reaches a ViewPager2. The casts throw if a non-View
        // parent is reached first, so this view must sit inside a ViewPager2.
        var parentView = (parent as? View) as View

        while (parentView !is ViewPager2) {
            parentView = (parentView.parent as? View) as View
        }
        if (parentView is ViewPager2) {
            return parentView
        }
        return parentView as ViewPager2
    }


    fun canScrollInDirection(orientation: Int, direction: Float): Boolean {
        // The sign is flipped because a finger moving toward positive x or y scrolls content
        // toward its start. For example, direction 12.5f gives signum 1, so sig is -1. A direction
        // of 0 gives 0.
        val sig = -Math.signum(direction).toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> {
                if (getChild() != null) {
                    getChild()!!.canScrollHorizontally(sig)
                } else {
                    false
                }
            }

            ViewPager2.ORIENTATION_VERTICAL -> {
                if (getChild() != null) {
                    getChild()!!.canScrollVertically(sig)
                } else {
                    false
                }
            }

            else -> {
                // Only the two ViewPager2 orientation constants are accepted.
                throw IllegalArgumentException()
            }
        }
    }


    fun handleTouchEvent(event: MotionEvent) {
        val viewPager = findParentViewPager()
        viewPager?.let {
            val orientation = viewPager.orientation
            // Probing both directions asks whether the child can scroll at all along the pager's
            // axis. If it cannot, no request is made and the parent's interception is left alone.
            if (canScrollInDirection(orientation, -1f)
                || canScrollInDirection(orientation, 1f)
            ) {
                //check canScroll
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
                        val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                        // 拿到 x y 轴距离
                        val scaledDx =
                            (abs(dx) * if (isVpHorizontal) .5f else 1f)
                        val scaledDy =
                            (abs(dy) * if (isVpHorizontal) 1f else .5f)
                        //判断滑动方向以及是否是子 view 可滑动方向
                        if (scaledDx > touchSlop || scaledDy > touchSlop) {
                            // This is true when the weighted cross-axis distance dominates, and
                            // interception is then released. For a vertical pager a tie also
                            // counts.
                            if (isVpHorizontal == (scaledDy > scaledDx)) {
                                //是vp的滑动向 vp 消费
                                parent.requestDisallowInterceptTouchEvent(false)
                            } else {
                                //子 view 消费
                                if (canScrollInDirection(orientation, if (isVpHorizontal) dx else dy)) {
                                    //检测子view 是否可以滑动，可以的话子来滑动
                                    parent.requestDisallowInterceptTouchEvent(true)
                                } else {
                                    // The child cannot scroll further in the finger's direction,
                                    // for example at its edge, so the pager may take over.
                                    parent.requestDisallowInterceptTouchEvent(false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * The work is done from the intercept hook, which sees events on their way to the child. The
     * returned value keeps FrameLayout's behaviour.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }

}
