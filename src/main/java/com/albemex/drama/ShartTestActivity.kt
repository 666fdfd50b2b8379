/*
 * Screen with two buttons: one loads a native AdMob ad under the position key "share_ad_position"
 * and the other shows it, with a ShareAdListener receiving the show callbacks.
 */
package com.albemex.drama

import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import databinding.ActivityShartTestBinding

import ads.AdFormat
import ads.AdManager
import ads.AdPlatform
import ads.AdShowConfig
import ads.AdUnitConfig
import ads.OpenType

class ShartTestActivity : AppCompatActivity() {
    lateinit var binding: ActivityShartTestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = ActivityShartTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // enableEdgeToEdge lets content draw behind the system bars, so the root is padded by
        // their insets; the insets are returned as they are, not consumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets

        }

        binding.loadAdButton.setOnClickListener {
            loadShareAd()
        }

        binding.showAdButton.setOnClickListener {
            showShareAd()
        }

    }

    fun loadShareAd() {
        // The position key here is the same one showShareAd passes, so load and show refer to one
        // ad slot.
        AdManager.loadAd(
            this, "share_ad_position", AdUnitConfig(
                unitId = "ca-app-pub-3940256099942544/2247696110",
                type = AdFormat.NATIVE,
                channel = AdPlatform.ADMOB
            )
        )
    }

    fun showShareAd() {
        // Each tap creates a new ShareAdListener, so every show call gets its own callback object.
        AdManager.showAd(
            this, "share_ad_position", AdShowConfig(
                openType = OpenType.OPEN_1,
                openContent = 1,
                videoCount = 5
            ), ShareAdListener()
        )
    }
}
