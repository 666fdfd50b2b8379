/*
 * A draggable floating icon that shows one of five ad images, logs show and click events, and
 * opens WActivity when tapped. Touches go through handleDrag: the view follows the finger inside
 * its parent, and on release it either snaps to an edge chosen by direction and saves that spot
 * for the current scene, or counts as a click. updateState sets the scene, hides the icon if
 * config turns that scene off, restores the saved spot after layout and shows the stored icon. A
 * click sets isNeedPost so a later refreshIconIfNeeded reloads the icon and logs another show.
 */
package com.albemex.drama.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import analytics.EventTracker
import com.bumptech.glide.Glide
import edge.Direction
import com.albemex.drama.R
import com.albemex.drama.newui.bean.IconAdConfig
import com.albemex.drama.newui.page.WActivity
import remoteconfig.RemoteConfigManager
import com.albemex.drama.utils.AppStorage
import kotlin.random.Random

class Image @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    // Currently shown icon variant (1..5), -1 until assigned
    var number = -1
    var iconGIfShow = true
    var direction = Direction.HORIZONTAL
    /**
     * Duration in milliseconds of both the snap to an edge and the animated move.
     */
    private var animDuration = 200L
    /**
     * Fetched on first access and kept for the lifetime of this view.
     */
    private val config: IconAdConfig by lazy { RemoteConfigManager.getIconAdConfig() }

    var onDragEndListener: ((Float, Float, Direction) -> Unit)? = null

    /**
     * Raw screen coordinates of the previous touch event. Each move shifts the view by the
     * difference from these.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false
    var scene: String = ""

    /**
     * Raw coordinates of ACTION_DOWN, used only to measure total travel against dragThreshold.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    private var moved = false
    // Minimum distance in pixels before a touch counts as a drag instead of a click
    private val dragThreshold = 11f


    /**
     * Set by a click or by requestRefresh and cleared by refreshIconIfNeeded, so each request
     * reloads the icon at most once.
     */
    private var isNeedPost: Boolean = false


    /**
     * Maps icon numbers 1 to 5 to their images. Any other value, including -1, falls back to the
     * first image.
     */
    private fun getIconResource(type: Int): Int {
        "ImageType1: $type".logv()
        return when (type) {
            1 -> R.mipmap.ic_ad1
            2 -> R.mipmap.ic_ad2
            3 -> R.mipmap.ic_ad3
            4 -> R.mipmap.ic_ad4
            5 -> R.mipmap.ic_ad5
            else -> R.mipmap.ic_ad1
        }
    }

    init {
        setOnTouchListener { _, ev -> handleDrag(ev) }

        // The number lives in AppStorage, so it outlives this view. A new one is chosen only when
        // nothing is stored yet.
        number = AppStorage.getIconNumber()
        if (number == -1) {
            var now = 1
            if (config.is_random) {
                // The upper bound is exclusive, so this yields a value from 1 to 5.
                now = Random.nextInt(1, 6)
            }
            number = now
            AppStorage.setIconNumber(number)
        }

        setOnClickListener {
            EventTracker.logWithExtras(
                "ok_ad_type",
                mapOf("action" to "click", "scene" to scene, "ui" to number.toString())
            )
            // In fixed mode each click advances to the next image, wrapping from 5 back to 1. In
            // random mode the number stays as first picked.
            if (!config.is_random) {
                var now = number + 1
                if (now > 5) {
                    now = 1
                }
                number = now
                AppStorage.setIconNumber(number)
            }
            isNeedPost = true
            setImageResource(getIconResource(number))
            Glide.with(this@Image)
                .load(getIconResource(number))
                .into(this@Image)


            if (context != null) {
                val intent = Intent(context, WActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Returns true for the events it handles, so the view keeps receiving the rest of the gesture.
     * Because this listener consumes the touches, clicks fire only through performClick on
     * ACTION_UP.
     */
    private fun handleDrag(ev: MotionEvent): Boolean {
        // Without a parent View there are no bounds to clamp against, so the event is left
        // unhandled.
        val parentView = parent as? View ?: return false

        val parentWidth = parentView.width
        val parentHeight = parentView.height
        val iconWidth = width
        val iconHeight = height

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
                downRawX = ev.rawX
                downRawY = ev.rawY
                lastX = downRawX
                lastY = downRawY
                dragging = true
                moved = false
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (!dragging) return false
                val dx = ev.rawX - lastX
                val dy = ev.rawY - lastY
                val moveX = ev.rawX - downRawX
                val moveY = ev.rawY - downRawY
                // Compares squared distances to avoid a square root. For example, 8 px right and 8
                // px down gives 128, which is above 121, so the gesture becomes a drag and stays
                // one until the next ACTION_DOWN.
                if (moveX * moveX + moveY * moveY > dragThreshold * dragThreshold) {
                    moved = true
                }

                val newX = x + dx
                val newY = y + dy

                // Keeps the icon inside the parent. With a 1000 px parent and a 200 px icon, x
                // stays between 0 and 800.
                val clampedX = newX.coerceAtLeast(0f).coerceAtMost((parentWidth - iconWidth).toFloat())
                val clampedY = newY.coerceAtLeast(0f).coerceAtMost((parentHeight - iconHeight).toFloat())

                x = clampedX
                y = clampedY
                lastX = ev.rawX
                lastY = ev.rawY
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                // Cleared on cancel as well as on up, so the shared flag is reset however the
                // gesture ends.
                touching = false


                if (dragging) {
                    dragging = false
                    // A drag snaps to an edge and saves the final spot. A touch that never passed
                    // the threshold is treated as a tap.
                    if (moved) {
                        animateToEdge(parentWidth, parentHeight, iconWidth, iconHeight) { targetX, targetY ->
                            saveIconPosition(this@Image, targetX, targetY)
                        }
                    } else {
                        performClick()
                    }
                }
                return true
            }
        }
        return false
    }

    fun refreshIconIfNeeded() {
        // Does nothing unless a click or requestRefresh asked for it. The flag is cleared first,
        // so repeated calls do not log repeated shows.
        if (!isNeedPost) return
        isNeedPost = false
        number = AppStorage.getIconNumber()
        EventTracker.logWithExtras(
            "ok_ad_type",
            mapOf("action" to "show", "scene" to scene, "ui" to number.toString())
        )
        setImageResource(getIconResource(number))
        Glide.with(this@Image)
            .load(getIconResource(number))
            .into(this@Image)
    }

    /**
     * Only "feed" and "drama" can be hidden by config. Any other name takes the drama path, and
     * positionForDrama then overwrites scene with "drama".
     */
    fun updateState(state: String) {
        scene = state
        "showIconState:$scene ".logv()
        if (!config.feed_show && scene == "feed") {
            this.visibility = View.GONE
            return
        }
        if (!config.drama_show && scene == "drama") {
            this.visibility = View.GONE
            return
        }
        if (state == "feed") {
            positionForFeed()
        } else {
            positionForDrama()
        }
        visibility = VISIBLE
        number = AppStorage.getIconNumber()
        // Same first-time pick as in init, in case nothing has been stored yet.
        if (number == -1) {
            var now = 1
            if (config.is_random) {
                now = Random.nextInt(1, 6)
            }
            number = now
            AppStorage.setIconNumber(number)
        }
        EventTracker.logWithExtras(
            "ok_ad_type",
            mapOf("action" to "show", "scene" to scene, "ui" to number.toString())
        )
        setImageResource(getIconResource(number))
        Glide.with(this@Image)
            .load(getIconResource(number))
            .into(this@Image)
    }

    /**
     * Starts the animation and returns at once. onEnd receives the final coordinates only when the
     * animation ends.
     */
    private fun animateToEdge(
        parentWidth: Int,
        parentHeight: Int,
        iconWidth: Int,
        iconHeight: Int,
        onEnd: (Float, Float) -> Unit
    ) {
        when (direction) {
            Direction.HORIZONTAL -> {
                // Moves to the nearer side. In a 1000 px parent with a 200 px icon at x 300, the
                // left gap of 300 is not more than the right gap of 500, so the icon snaps to 0.
                val targetX = if (x <= (parentWidth - iconWidth - x)) 0f else (parentWidth - iconWidth).toFloat()
                animate()
                    .x(targetX)
                    .setDuration(animDuration)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction {
                        onEnd(targetX, this@Image.y)
                    }
                    .start()
            }

            Direction.VERTICAL -> {
                val targetY = if (y <= (parentHeight - iconHeight - y)) 0f else (parentHeight - iconHeight).toFloat()
                animate()
                    .y(targetY)
                    .setDuration(animDuration)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction {
                        onEnd(this@Image.x, targetY)
                    }
                    .start()
            }

            Direction.BOTH -> {
                // Compares against the midpoint of the free range, which picks the same side as
                // the gap test. With the numbers above the midpoint is 400, so x 300 goes to 0. y
                // is decided the same way, which sends the icon to a corner.
                val targetX = if (x <= (parentWidth - iconWidth) / 2f) 0f else (parentWidth - iconWidth).toFloat()
                val targetY = if (y <= (parentHeight - iconHeight) / 2f) 0f else (parentHeight - iconHeight).toFloat()

                animate()
                    .x(targetX)
                    .y(targetY)
                    .setDuration(animDuration)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction {
                        onEnd(targetX, targetY)
                    }
                    .start()
            }
        }
    }


    // Persists the icon's current position separately for the feed and drama screens
    private fun saveIconPosition(image: Image, x: Float, y: Float) {
        // Keys 2 and 1 hold the feed x and y, and keys 4 and 3 hold the drama x and y.
        // positionForFeed and positionForDrama read them back in the same pairing.
        if (image.scene == "feed") {
            AppStorage.setIconNumber2(image.x)
            AppStorage.setIconNumber1(image.y)
        } else {
            AppStorage.setIconNumber4(image.x)
            AppStorage.setIconNumber3(image.y)
        }
    }


    private fun positionForFeed() {
        scene = "feed"
        val x1 = AppStorage.getIconNumber2()
        val y1 = AppStorage.getIconNumber1()
        "----->$x1 ---${y1}".logv()
        // A stored pair of 0,0 counts as no saved position and leaves the icon where layout placed
        // it.
        if (x1 == 0f && y1 == 0f) {
            return
        }
        postMoveTo(x1, y1)
    }

    private fun positionForDrama() {
        scene = "drama"
        val x1 = AppStorage.getIconNumber4()
        val y1 = AppStorage.getIconNumber3()
        "----->$x1 ---${y1}".logv()
        if (x1 == 0f && y1 == 0f) {
            return
        }

        postMoveTo(x1, y1)
    }

    companion object {
        // True while a finger is down on the icon
        var touching: Boolean = false
    }

    fun requestRefresh() {
        // Takes effect only when the feed scene is enabled in config.
        if (!config.feed_show) return
        isNeedPost = true
    }

    fun postMoveTo(x: Float, y: Float, animated: Boolean = false) {
        // Deferring the move to a later main-thread turn lets it run once the parent and icon have
        // sizes to clamp against.
        post {
            moveWithinParent(x, y, animated)
        }
    }

    private fun moveWithinParent(x: Float, y: Float, animated: Boolean = false) {
        val parentView = this.parent as? View ?: return
        val parentWidth = parentView.width
        val parentHeight = parentView.height
        val iconWidth = this.width
        val iconHeight = this.height

        // Same clamping as during a drag, so restored positions also stay inside the parent.
        val clampedX = x.coerceAtLeast(0f).coerceAtMost((parentWidth - iconWidth).toFloat())
        val clampedY = y.coerceAtLeast(0f).coerceAtMost((parentHeight - iconHeight).toFloat())

        if (animated) {
            this@Image.animate()
                .x(clampedX)
                .y(clampedY)
                .setDuration(animDuration)
                .setInterpolator(DecelerateInterpolator())
                .start()
        } else {
            this.x = clampedX
            this.y = clampedY
        }
    }

    /**
     * Removes messages whose what is 0 from the view's handler. It does nothing when the view is
     * detached and has no handler.
     */
    fun cancelPending() {
        this.handler?.removeMessages(0)
    }

}
