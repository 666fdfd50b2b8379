package com.albemex.drama.newui.page

import android.content.Intent
import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.bumptech.glide.Glide
import com.albemex.drama.R
import com.albemex.drama.newui.DataManager
import com.albemex.drama.newui.PurchaseHelper
import com.albemex.drama.newui.bean.UserInfoBean

import app.binding.WalletActivityBaseBinding

class WalletActivity : AppCompatActivity(){
    lateinit var dataBinding: WalletActivityBaseBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_wallet)
        enableEdgeToEdge()
        bindClickListeners()
        DataManager.getCountLiveData().observe(this, FunctionObserver {
            dataBinding.coinsCountText.text= String.format("%d",
                DataManager.getTotalFeedCount())
        })
    }


    private fun bindClickListeners() {
        dataBinding.backButton.setOnClickListener { finish() }

        dataBinding.purchasesButton.setOnClickListener {
            PurchaseHelper.setCurrentProductId("wallet")
            startActivity(
                Intent(this, RechargeCenterActivity::class.java)
            )
        }
        dataBinding.purchasesRecordLayout.setOnClickListener {
            RecordListActivity.start(this, RecordListActivity.RecordType.RECHARGE_RECORD)
        }
        dataBinding.videoUnlockRecordLayout.setOnClickListener {
            RecordListActivity.start(this, RecordListActivity.RecordType.UNLOCK_RECORD)
        }

        DataManager.runIfLoggedIn {
            var userInfoBean = it as UserInfoBean?
            if (userInfoBean == null || android.text.TextUtils.isEmpty(userInfoBean.avatar)) {
                dataBinding.avatarImage.setImageResource(R.mipmap.purple_ic_header_default)
            } else {

                Glide.with(this@WalletActivity)
                    .load(userInfoBean.avatar)
                    .into(dataBinding.avatarImage)
            }
        }
    }





}
