/*
 * Wraps a FrameLayout so that every touch event it dispatches also goes to an optional
 * GestureDetector, which forwards detected gestures to a listener set through
 * setDelegateGestureDetector. A long press sets a flag that makes onInterceptTouchEvent take the
 * rest of the gesture away from the children. The flag is cleared on the next ACTION_DOWN. Without
 * a detector, interception falls back to the FrameLayout default, and the layout's own
 * onTouchEvent consumes every event it receives.
 */
package com.kwai.network.feature.reward.kwai.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import com.kwai.network.a.d5_2
import com.kwai.network.a.nd

class AdGestureLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Stays null until a non-null listener is passed in; passing null leaves any earlier detector
     * in place.
     */
    private var gestureDetector: GestureDetector? = null
    private var longPressed = false
    /**
     * The detector sees each event before the children do, so gestures are recognized even when a
     * child handles the touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        gestureDetector?.onTouchEvent(ev)
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            nd.b(TAG, "dispatchTouchEvent error", e)
            false
        }

    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        nd.a(TAG, "onInterceptTouchEvent ev:${ev?.action}")
        if (gestureDetector == null) {
            return super.onInterceptTouchEvent(ev)
        }
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // 按下时重置长按状态
            nd.a(TAG, "requestDisallowInterceptTouchEvent")
            longPressed = false

        }
        // Once a long press is seen, the remaining events of that gesture are intercepted, so the
        // children receive ACTION_CANCEL and later events go to this layout's onTouchEvent.
        return if (longPressed) true else
            super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        nd.a(TAG, "onTouchEvent ev:${ev?.action}")
        // Returning true for every event, ACTION_DOWN included, keeps the whole gesture routed
        // here when no child takes it.
        return true
    }

    fun setDelegateGestureDetector(listener: d5_2?) {
        listener?.let {
            gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent) {
                    super.onLongPress(e)
                    nd.a(TAG, "onLongPress")
                    // onInterceptTouchEvent reads this on the following events of the same
                    // gesture.
                    longPressed = true
                    listener.onLongPress(e)
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    nd.a(TAG, "onDoubleTap")
                    return listener.onDoubleTap(e)
                }

                override fun onFling(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    nd.a(TAG, "onFling")
                    return listener.onFling(e1, e2, velocityX, velocityY)
                }

                override fun onScroll(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    nd.a(TAG, "onScroll")
                    return listener.onScroll(e1, e2, distanceX, distanceY)
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    nd.a(TAG, "onSingleTapConfirmed")
                    listener.onSingleTapConfirmed(e)
                    // The listener's result is not used here; the superclass result is returned
                    // instead.
                    return super.onSingleTapConfirmed(e)
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    nd.a(TAG, "onSingleTapUp")
                    return listener.onSingleTapUp(e)
                }
            })
        }
    }

    companion object {
        private const val TAG = "AdGestureLayout"
    }
}
