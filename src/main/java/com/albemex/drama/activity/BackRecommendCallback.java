/*
 * Handles the two buttons of the popup shown on back. Unlock runs the activity's video unlock
 * after a click guard, a network check and an analytics event, and close asks the activity for the
 * unlock prompt.
 */
package com.albemex.drama.activity;

import analytics.Analytics;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.albemex.drama.R;
import com.albemex.drama.dialog.popup.BackRecommendPopup;
import com.albemex.drama.utils.ClickGuard;

/**
 * 返回按钮挽留弹窗回调
 * 点击"开锁"按钮，执行解锁逻辑
 * 点击关闭按钮，展示解锁引导弹窗
 */
public class BackRecommendCallback implements BackRecommendPopup.ActionListener {
    private final FellowActivity activity;

    public BackRecommendCallback(FellowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnlock() {
        // 点击开锁按钮，防止重复点击
        if (ClickGuard.isFastClick()) {
            return;
        }

        // When NetworkUtils.OooOo0O0Oo0O() returns false, the network_err string goes to
        // ToastUtils.o000oo, and no event is logged and no unlock is started.
        if (!NetworkUtils.OooOo0O0Oo0O()) {
            ToastUtils.o000oo(activity.getString(R.string.network_err));
            return;
        }

        // 添加分析事件
        Analytics.logEvent("drama", "action", "click_rechargepage_video_unlock",
                "" + FellowActivity.getCurrentShortPlay(activity).id,
                "" + FellowActivity.getCurrentEpisode(activity));

        FellowActivity.invokeVideoUnlock(activity);
    }

    @Override
    public void onClose() {
        // 点击关闭按钮，展示解锁引导弹窗
        FellowActivity.invokeShowUnlockPrompt(activity);
    }
}
