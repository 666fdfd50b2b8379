/*
 * Screen that confirms and performs account deletion. A confirmed tap calls the server delete, and
 * on success the app clears its user-info flag and re-reports device info before closing. Each
 * network failure shows a retry popup whose callback reruns the same step.
 */
package com.albemex.drama.newui.page

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.albemex.drama.R
import com.albemex.drama.newui.DramaApiClient
import com.albemex.drama.newui.GlobalStorage
import com.albemex.drama.newui.UiHelper
import databinding.ActivityDeleteAccountBinding

class DeleteAccountActivity : AppCompatActivity() {

    lateinit var binding: ActivityDeleteAccountBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_delete_account)
        enableEdgeToEdge()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.iconImage.setOnClickListener {
            finish()
        }
        // Deletion starts only from the popup's confirm callback, never directly from the button
        // tap.
        binding.actionButton.setOnClickListener {
            UiHelper.showTipsPopup(this, getString(R.string.tips_delete_confirm),
                getString(R.string.confirm),true, {
                deleteAccount()
            })
        }
    }
    private fun deleteAccount(){
        // On failure the retry popup calls deleteAccount again, so retries repeat until the call
        // succeeds or the user leaves.
        DramaApiClient.deleteAccount { success ->
            if(success){
                logout()
            }else{
                UiHelper.showTipsPopup(this, getString(R.string.tips_net_error),
                    getString(R.string.retry),true, {
                    deleteAccount()
                })
            }
        }
    }

    private fun logout() {
        // The flag is cleared before the device report, so it stays cleared even if the report
        // keeps failing.
        GlobalStorage.isUserInfoInit = false
        DramaApiClient.reportDeviceInfo{
            // A null result counts as failure and offers a retry; the screen closes only once the
            // report returns a non-null value.
            if(it == null) {
                UiHelper.showTipsPopup(this, getString(R.string.tips_net_error),
                    getString(R.string.retry),false, {
                    logout()
                })
            }
            else
                finish()
        }
    }

}
