/*
 * Full-screen popup that plays a gift animation in two stages: an intro clip runs for a fixed
 * wait, then the hidden card scales in, a looping clip and an endless card pulse take over, and
 * the close button appears. Control runs from onCreate through initViews, playIntroThenRun, start
 * and animateEnter to showUnlockedContent and startPulse. hasStarted keeps the reveal to one run
 * per instance, and pulseAnimator ties the pulse to the show and dismiss cycle.
 */
package com.albemex.drama.newui.page.popup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.PopupUnlockAllBinding
import com.airbnb.lottie.LottieDrawable
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.albemex.drama.newui.bean.PayProductBean
import com.lxj.xpopup.impl.FullScreenPopupView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UnlockAllPopup protected constructor(context: Context) : FullScreenPopupView(context) {

    lateinit var mActivity: Activity
        private set
    lateinit var productBean: PayProductBean
        private set
    private lateinit var binding: PopupUnlockAllBinding
    /**
     * Set once by start; onShow reads it to tell whether the card has been revealed and needs its
     * pulse restored.
     */
    private var hasStarted = false
    /**
     * Holds the running infinite pulse so onDismiss can cancel it; null means no pulse is running.
     */
    private var pulseAnimator: ValueAnimator? = null
    lateinit var shortPlay: ShortPlay
        private set
    lateinit var listener: Listener
        private set

    override fun addInnerContent() {
        binding = PopupUnlockAllBinding.inflate(LayoutInflater.from(context), fullPopupContainer, false)
        contentView = binding.root
        fullPopupContainer.addView(contentView)
    }

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    private fun initViews() {
        // Card and close button start hidden so only the intro clip shows; start and
        // showUnlockedContent reveal them in turn.
        binding.cardContent.visibility = View.GONE
        binding.btnClose.visibility = View.GONE
        binding.btnPay.setOnClickListener(::onActionClicked)
        binding.btnClose.setOnClickListener(::onSecondaryClicked)
        playIntroThenRun {start()}
    }
    private fun playIntroThenRun(onEnd: () -> Unit) {
        val filename = "anims/anim_gift/data1.json"
        // The reveal waits a fixed 2100 ms rather than for the clip's own end, so a different clip
        // length needs this value changed too.
        val durationMs = 2100L
        binding.animView.setAnimation(filename)
        binding.animView.playAnimation()
        // The coroutine belongs to the popup's lifecycle scope, so it is cancelled with that
        // lifecycle and onEnd does not run after destruction.
        lifecycleScope.launch {
            delay(durationMs)
            withContext(Dispatchers.Main) { onEnd() }
        }
    }

    private fun start() {
        if (hasStarted) return
        hasStarted = true
        binding.cardContent.visibility = View.VISIBLE
        animateEnter(binding.cardContent) {
            showUnlockedContent()
        }
    }

    private fun showUnlockedContent() {
        binding.animView.setAnimation("anims/anim_gift/data2.json")
        // The intro plays once, but this clip repeats without end until the view stops it.
        binding.animView.setRepeatCount(LottieDrawable.INFINITE)
        binding.animView.playAnimation()
        startPulse(binding.cardContent)
        binding.btnClose.visibility = View.VISIBLE
    }

    // Small endless pulse animation for the card
    private fun startPulse(target: View) {
        // Five keyframes split 800 ms into four 200 ms steps: grow 5%, back, shrink 5%, back;
        // ending at 1 lets each repeat start without a jump.
        val pulse = ValueAnimator.ofFloat(1f, 1.05f, 1f, 0.95f, 1f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { anim ->
                val v = anim.animatedValue as Float
                target.scaleX = v
                target.scaleY = v
            }
        }
        pulse.start()
        pulseAnimator = pulse
    }

    override fun onDismiss() {
        super.onDismiss()
        // An infinite animator keeps scaling the card after the popup hides; clearing the field
        // lets onShow start a fresh one.
        pulseAnimator?.cancel()
        pulseAnimator = null
    }

    override fun onShow() {
        super.onShow()
        // A kept popup shown again after a dismiss gets its pulse back.
        if (hasStarted && pulseAnimator == null) startPulse(binding.cardContent)
    }


    // Simple enter animation: scale 0.0 -> 1.0
    private fun animateEnter(view: View, onEnd: () -> Unit) {
        // Starting at scale 0 keeps the card unseen even though start has already made it VISIBLE.
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 600
            addUpdateListener { anim ->
                val v = anim.animatedValue as Float
                view.scaleX = v
                view.scaleY = v
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    onEnd()
                }
            })
            start()
        }
    }

    private fun onActionClicked(view: View) {

    }

    private fun onSecondaryClicked(view: View) {

    }

    interface Listener
}
