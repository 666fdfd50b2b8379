/*
 * Hosts a full-screen share ad for a position string passed in the launching intent. The companion
 * start method puts the position under the shareAdPosition extra. onCreate inflates the layout,
 * pads the root by the system bar insets, and then initView asks ShareAdFactory for a model for
 * that position. Only a ShareAdBannerModel is shown, in adContainer, and its close callback
 * finishes the activity. An empty position or any other kind of model finishes the activity at
 * once, and the model is released in onDestroy.
 */
package com.albemex.drama.share.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.albemex.drama.share.model.ShareAdBannerModel
import com.albemex.drama.share.model.ShareAdModel
import databinding.ActivityShareAdBinding
import adfactory.ShareAdFactory

class ShareAdActivity : AppCompatActivity() {
    /**
     * A missing extra becomes an empty string, which initView treats as a reason to finish.
     */
    private val position: String by lazy {
        intent.getStringExtra("shareAdPosition") ?: ""
    }
    /**
     * Created on first access; if initView returns early, the access in onDestroy is what calls
     * the factory.
     */
    private val adModel: ShareAdModel? by lazy {
        ShareAdFactory.create(position)
    }
    lateinit var binding: ActivityShareAdBinding

    companion object {
        fun start(context: Context, shareAdPosition: String) {
            val intent = Intent(context, ShareAdActivity::class.java)
            intent.putExtra("shareAdPosition", shareAdPosition)
            context.startActivity(intent)
        }
    }

    fun initView() {
        if (position.isEmpty()) {
            finish()
            return
        }
        when (val ad = adModel) {
            is ShareAdBannerModel -> {
                ad.show(
                    context = this,
                    adContainer = binding.adContainer,
                    onAdClose = {
                        finish()
                    }
                )
            }
            else -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityShareAdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Edge-to-edge lets the window draw under the system bars, and this padding keeps the
        // content inside them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // Must run after setContentView, because initView uses binding.
        initView()
        // 拦截返回键，不做处理
        onBackPressedDispatcher.addCallback {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adModel?.release()

    }
}
