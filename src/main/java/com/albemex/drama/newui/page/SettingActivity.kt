/*
 * Shows the settings screen with a close control, links to the privacy policy and terms of
 * service, and an entry to the consent privacy options form. That entry appears only when the User
 * Messaging Platform reports privacy options as required.
 */
package com.albemex.drama.newui.page

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.albemex.drama.R
import com.albemex.drama.utils.AppUtils
import app.binding.DramaLayoutBinding

class SettingActivity : AppCompatActivity() {
    lateinit var binding: DramaLayoutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting)

        // 启用Edge-to-Edge模式
        enableEdgeToEdge()
        // setupViews reads binding, so it must run after binding is assigned above.
        setupViews()
    }

    private fun setupViews() {
        val consentInfo = UserMessagingPlatform.getConsentInformation(this)
        // The status is read once when the screen is created; any status other than REQUIRED hides
        // the privacy-options entry.
        val isPrivacyOptionsRequired =
            consentInfo.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        if (isPrivacyOptionsRequired) {
            binding.rootContainer.visibility = View.VISIBLE
        } else {
            binding.rootContainer.visibility = View.GONE
        }

        binding.statusImage.setOnClickListener {
            finish()
        }
        binding.footerContainer.setOnClickListener {
            AppUtils.instance.openPrivacyPolicy(this)
        }
        binding.bottomContainer.setOnClickListener {
            AppUtils.instance.openTermsOfService(this)
        }
        binding.rootContainer.setOnClickListener {
            // The error passed to the callback is ignored, so a form that fails to show leaves the
            // screen unchanged.
            UserMessagingPlatform.showPrivacyOptionsForm(this) { formError -> }
        }
    }

}
