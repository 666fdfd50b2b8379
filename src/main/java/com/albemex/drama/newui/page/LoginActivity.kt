/*
 * Login screen that signs in with Google and exchanges the returned token for a user profile from
 * the app's server. Tapping the form shows a blocking loading popup and starts sign-in with a
 * callback object. onActivityResult forwards results to the sign-in helper. The callback either
 * reports failure or calls the server login, dismissing the popup and closing the screen on
 * success. The agreement line is a spannable string whose two linked terms open the terms of
 * service and the privacy policy.
 */
package com.albemex.drama.newui.page

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.albemex.drama.R
import com.albemex.drama.newui.DramaApiClient
import com.albemex.drama.newui.GoogleSignInHelper
import com.albemex.drama.newui.bean.UserInfoBean
import com.albemex.drama.newui.page.popup.LoadingPopup
import com.albemex.drama.utils.AppUtils
import app.binding.ActivityLoginBinding
import com.lxj.xpopup.XPopup

class LoginActivity : AppCompatActivity() {

    /**
     * Created on first show and reused on later taps, so every show and dismiss acts on the same
     * popup instance.
     */
    private var loadingPopup: LoadingPopup? = null

    private fun dismissLoadingPopup() {
        loadingPopup?.dismissPopup()
    }

    private fun showLoadingPopup() {
        if (loadingPopup == null) {
            loadingPopup = LoadingPopup(this)
        }
        // Touch-outside and back are disabled, so the popup stays until a sign-in callback
        // dismisses it.
        XPopup.Builder(this)
            .moveUpToKeyboard(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(loadingPopup)
            .show()
    }


    private class LoginActivityCallback(private val activity: LoginActivity) :
        GoogleSignInHelper.SignInCallback {
        /**
         * On success the popup stays up until the server login replies; a null profile counts as
         * failure and keeps the screen open.
         */
        override fun onSuccess(token: String) {
            DramaApiClient
                .loginWithToken(token) { bean: UserInfoBean? ->
                    activity.dismissLoadingPopup()
                    if(bean == null){
                        ToastUtils.showShort(activity.getString(R.string.loading_fail))
                    } else {
                        ToastUtils.showShort(activity.getString(R.string.loading_succ))
                        activity.finish();
                    }
                }
        }

        override fun onFailure() {
            activity.dismissLoadingPopup()
            ToastUtils.showShort(activity.getString(R.string.load_fail))
        }
    }

    private fun buildAgreementText(): SpannableString {
        val agreement = getString(R.string.setting_user_protocol)
        val privacy = getString(R.string.setting_privacy)
        // Layout is tip1, agreement, space, tip2, space, privacy; e.g. with tip1 of 10 chars and
        // agreement of 6, the agreement spans cover offsets 10 to 16.
        val fullText = getString(R.string.login_tip1) + agreement + " " + getString(R.string.login_tip2) + " " + privacy
        val spannable = SpannableString(fullText)

        // 初始化ClickableSpan
        val agreementSpan: ClickableSpan = UserAgreementSpan()
        val privacySpan: ClickableSpan = PrivacyPolicySpan()

        // 设置点击事件
        val agreementStart = fullText.indexOf(agreement)
        spannable.setSpan(agreementSpan, agreementStart, agreementStart + agreement.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FF3893FF")), agreementStart, agreementStart + agreement.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        // Each linked term gets a click span, a color span and a span that turns underlining off.
        spannable.setSpan(NoUnderlineSpan(), agreementStart, agreementStart + agreement.length, SPAN_INCLUSIVE_EXCLUSIVE)
        val privacyStart = fullText.indexOf(privacy)
        spannable.setSpan(privacySpan, privacyStart, privacyStart + privacy.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FF3893FF")), privacyStart, privacyStart + privacy.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(NoUnderlineSpan(), privacyStart, privacyStart + privacy.length, SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }

    inner class NoUnderlineSpan : UnderlineSpan() {
        override fun updateDrawState(ds: TextPaint) {
            // Only the underline flag is cleared, leaving the color set by the other spans.
            ds.isUnderlineText = false
        }
    }
    private class UserAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            // 打开用户协议
            AppUtils.openTermsOfService(widget.getContext())
        }
    }
    private class PrivacyPolicySpan : ClickableSpan() {
        override fun onClick(widget: View) {
            AppUtils.openPrivacyPolicy(widget.getContext())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result, whatever its request code, to the sign-in helper.
        GoogleSignInHelper.onActivityResult(requestCode, resultCode, data)
    }

    lateinit var mDataBinding: ActivityLoginBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        mDataBinding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(mDataBinding.root)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        mDataBinding.logoImage.setOnClickListener { finish() }
        mDataBinding.formLayout.setOnClickListener {
            showLoadingPopup()
            // A new callback object is made on each tap, and the popup is shown before sign-in
            // starts so the screen is blocked during it.
            GoogleSignInHelper.startSignIn(this, LoginActivityCallback(this))
        }
        mDataBinding.titleText.setText(buildAgreementText())
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        mDataBinding.titleText.setMovementMethod(LinkMovementMethod.getInstance())
    }

}
