/*
 * Login screen that runs a sign-in through UserSession and then exchanges the returned token for
 * account data. onLoginClick passes this activity to UserSession as its callback, and
 * onActivityResult forwards results back to UserSession. A successful callback (onSuccess) shows
 * the loading dialog and observes the view model's login result, which handleLoginResult turns
 * into saved user data and an event before the screen closes. The shared loadingDialog is created
 * in initData and dismissed on every result path.
 */
package com.albemex.drama.activity;

import event.EventMessage;

import analytics.Analytics;

import databinding.LoginBinding;

import login.UserSession;

import viewmodel.LoginViewModel;

import com.albemex.drama.bean.AccountCancelResponse;

import com.albemex.drama.utils.UserCache;

import com.albemex.drama.utils.AppLogger;

import com.albemex.drama.utils.ClickGuard;

import bus.EventBus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ToastUtils;
import com.albemex.drama.R;
import com.albemex.drama.activity.base.MvvmBaseLiveDataActivity;
import com.albemex.drama.dialog.CommonDialog;

/**
 * @Description: 登陆
 */
public class LoginActivity extends MvvmBaseLiveDataActivity<LoginBinding, LoginViewModel>
        implements UserSession.LoginCallback {
    /**
     * Created once in initData and shown in onSuccess; each result path dismisses it.
     */
    public CommonDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent status bar, combined with the layout flags below, lets the content draw
        // behind the status bar.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            com.anythink.expressad.activity.OOoO0o0ooO0Oo_2.OOO0(attributes, 1);
            // The attributes are set again after being changed, so the change applies to the
            // window.
            getWindow().setAttributes(attributes);
        }
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        // Keeping the layout stable means the content insets stay the same when system bars show
        // or hide.
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        Analytics.logEvent("login", "action", "login_show");
    }


    // 关闭
    private void onCloseClick(View view) {
        finish();
    }

    private void onLoginClick(View view) {
        Analytics.logEvent("login", "action", "click_login");
        // This activity is both the caller and the LoginCallback, so onSuccess or onLoadFailed
        // receives the outcome.
        UserSession.signIn(this,this);
    }


    @Override
    public void initData() {
        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.loginButton.setOnClickListener(this::onLoginClick);

        // The null check creates the dialog only once, even if initData runs again.
        if (loadingDialog == null)
            loadingDialog = new CommonDialog(getString(R.string.sign_in_ing));

        // The link movement method is needed for the ClickableSpans in the protocol text to
        // respond to taps.
        binding.protocolText.setText(buildProtocolText());
        binding.protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to UserSession so it can complete the sign-in that
        // onLoginClick started.
        UserSession.handleActivityResult(requestCode,resultCode,data);
    }

    // 处理登录结果
    private void handleLoginResult(AccountCancelResponse userInfo) {
        if (loadingDialog != null)
            loadingDialog.dismiss();

        // Success requires a non-null response, a non-null detail and code 0. Anything else falls
        // to the failure toast.
        if (userInfo != null && userInfo.detail != null && userInfo.code == 0) {
            AppLogger.d("Login result code: " + userInfo.code);
            Analytics.logEvent("login", "status", "login_suc");
            UserCache.saveUserId(userInfo.detail.gp_userid);
            // The stored balance is the sum of both coin fields, for example coin 30 and ad_coin
            // 20 save 50.
            UserCache.saveCoins(userInfo.detail.coin + userInfo.detail.ad_coin);
            EventBus.getDefault().post(new EventMessage(1, userInfo.detail));
            // The screen closes only on success. On failure the user stays here and can retry.
            finish();
        } else {
            ToastUtils.o000oo(getString(R.string.loading_fail));
            Analytics.logEvent("login", "status", "login_failed");
        }
    }


    // 登录失败回调
    @Override
    public void onLoadFailed() {
        // Unlike handleLoginResult, this dismisses only when the dialog is currently added, which
        // avoids dismissing one that was never shown.
        if (loadingDialog != null && loadingDialog.isAdded())
            loadingDialog.dismiss();
        Analytics.logEvent("login", "status", "login_failed");
        ToastUtils.o000oo(getString(R.string.load_fail));
    }


    @Override
    public void onSuccess(String token) {
        if (loadingDialog != null)
            loadingDialog.show(getSupportFragmentManager(), "login");
        // The observer is tied to this activity's lifecycle. Each onSuccess call adds a new
        // observation, and every emitted value is cast to AccountCancelResponse.
        viewModel.login(this,token).
                observe(this, data -> {
                    handleLoginResult((AccountCancelResponse) data);
                });
    }
    public final SpannableString buildProtocolText() {
        // 构建协议文本
        String userProtocol = getString(R.string.setting_user_protocol);
        String privacyPolicy = getString(R.string.setting_privacy);
        // The full text is login_tip1 + user protocol + space + login_tip2 + space + privacy
        // policy. The spans below are placed by locating each part in this string.
        String fullText = getString(R.string.login_tip1)
                + userProtocol + " " + getString(R.string.login_tip2) + " " + privacyPolicy;

        SpannableString spString = new SpannableString(fullText);

        // 用户协议点击事件
        int start1 = fullText.indexOf(userProtocol);
        // indexOf finds the first occurrence, so if login_tip1 were "Agree to " and the protocol
        // "Terms", the span covers 9 to 14. If the same words appeared earlier in the tip, the
        // span would land there instead.
        int end1 = start1 + userProtocol.length();
        spString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ClickGuard.openUserProtocol(widget.getContext());
            }
        }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 用户协议样式
        spString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3893FF")), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This is applied on top of ClickableSpan, whose default draw state underlines the link.
        spString.setSpan(new NoUnderlineSpan(), start1, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 隐私政策点击事件
        int start2 = fullText.indexOf(privacyPolicy);
        int end2 = start2 + privacyPolicy.length();
        spString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ClickGuard.openPrivacyPolicy(widget.getContext());
            }
        }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // 隐私政策样式
        spString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3893FF")), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString.setSpan(new NoUnderlineSpan(), start2, end2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spString;
    }
    // 去除下划线的样式类
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the underline is turned off. The color comes from the ForegroundColorSpan on
            // the same range.
            ds.setUnderlineText(false); // 去除下划线
        }
    }
}
