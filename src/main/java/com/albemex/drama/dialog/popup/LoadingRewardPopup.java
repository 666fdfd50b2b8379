/*
 * Shows a centred popup whose progress bar fills from 0 to 100 over fifteen seconds, then calls
 * oO0O0OOo0O from the animator's end listener. O00oo0o finds the bar and wires the animator. Ooo0O
 * zeroes the bar and starts the animation, and Oooo0oooOO0o zeroes it and cancels. All three share
 * the single animator field, so each start replays the same fifteen-second run.
 */
package com.albemex.drama.dialog.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.o00ooO_2;
import com.albemex.drama.R;
import com.lxj.xpopup.core.CenterPopupView;

public class LoadingRewardPopup extends CenterPopupView {
    public ProgressBar progressBar;
    /**
     * This yields ints from 0 to 100. With the default ease-in-out interpolator the value is 50 at
     * 7.5 s, but it moves more slowly near both ends.
     */
    public ValueAnimator progressAnimator = ValueAnimator.ofInt(0, 100);

    public LoadingRewardPopup(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.layout_reward_dialog;
    }

    @Override
    public int getMaxHeight() {
        return o00ooO_2.OooOo0O0Oo0O(260f);
    }

    @Override
    public int getMaxWidth() {
        return o00ooO_2.OooOo0O0Oo0O(301f);
    }

    @Override
    public int getPopupWidth() {
        return o00ooO_2.OooOo0O0Oo0O(301);
    }

    @Override
    public int getPopupHeight() {
        return o00ooO_2.OooOo0O0Oo0O(260);
    }


    @Override
    public void O00oo0o() {
        super.O00oo0o();
        progressBar = o0o00.findViewById(R.id.loadingProgress);
        progressBar.setProgress(0);
        progressAnimator.setDuration(15000);
        // 设置动画变化监听
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (int) animator.getAnimatedValue();
                // This guards against updates arriving before O00oo0o has found progressBar.
                if (progressBar != null) {
                    progressBar.setProgress(value);
                }
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                // A cancel in Oooo0oooOO0o can also lead here, because a cancelled running
                // ValueAnimator still reports its end.
                oO0O0OOo0O();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void Ooo0O() {
        super.Ooo0O();
        // The bar is zeroed first so it does not show the last run's value before the first update
        // arrives.
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (progressAnimator!= null) {
            progressAnimator.start();
        }
    }

    @Override
    public void Oooo0oooOO0o() {
        super.Oooo0oooOO0o();
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    @Override
    public void Oo0O0() {
        super.Oo0O0();
    }
}
