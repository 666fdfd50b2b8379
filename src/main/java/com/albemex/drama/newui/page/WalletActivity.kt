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
        DataManager.countLiveData.observe(this, FunctionObserver {
            dataBinding.coinsCount.text= String.format("%d",
                DataManager.getTotalFeedCount())
        })
    }


    private fun bindClickListeners() {
        dataBinding.walletBack.setOnClickListener { finish() }

        dataBinding.walletPurchases.setOnClickListener {
            PurchaseHelper.currentProductId = "wallet"
            startActivity(
                Intent(this, RechargeCenterActivity::class.java)
            )
        }
        dataBinding.walletPurchasesRecord.setOnClickListener {
            RecordListActivity.start(this, RecordListActivity.RecordType.RECHARGE_RECORD)
        }
        dataBinding.walletVideoUnlockRecord.setOnClickListener {
            RecordListActivity.start(this, RecordListActivity.RecordType.UNLOCK_RECORD)
        }

        DataManager.runIfLoggedIn {
            var userInfoBean = it as UserInfoBean?
            if (userInfoBean == null || android.text.TextUtils.isEmpty(userInfoBean.avatar)) {
                dataBinding.avatar.setImageResource(R.mipmap.purple_ic_header_default)
            } else {

                Glide.with(this@WalletActivity)
                    .load(userInfoBean.avatar)
                    .into(dataBinding.avatar)
            }
        }
    }





}
