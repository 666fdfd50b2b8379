/*
 * A full-screen popup that runs a rewarded-ad flow. On create it shows a looping progress bar and
 * loads a reward ad; once the ad is watched to its reward, it asks the server for coins and then
 * shows a prompt. The basic prompt's button runs the same flow again with isDouble true, and the
 * double prompt only closes. A failed ad or reward step opens a tips popup whose retry repeats
 * that step and whose other action dismisses. mActivity must be set before onCreate, because the
 * ad is loaded and shown through it.
 */
package com.albemex.drama.newui.page.popup

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import app.binding.PopupNewTreasureBinding
import com.albemex.drama.R
import com.albemex.drama.ad.AdCache
import com.albemex.drama.ad.RewardAdManager
import com.albemex.drama.newui.DramaApiClient
import com.albemex.drama.newui.UiHelper
import com.lxj.xpopup.impl.FullScreenPopupView
import adconfig.AdPlacementConfig
import adcore.AdCallback
import adcore.AdStatusListener

class NewTreasurePopup protected constructor(context: Context) : FullScreenPopupView(context) {
    
    lateinit var binding: PopupNewTreasureBinding
    /**
     * Holds the one loading animator shared by the loading state, the prompt state and onDismiss,
     * so each of them can cancel it.
     */
    var anim: ObjectAnimator? = null
    lateinit var  mActivity:Activity
    override fun onCreate() {
        super.onCreate()
        startAdLoad(false)
    }
    
    override fun addInnerContent() {
       binding = PopupNewTreasureBinding.inflate(LayoutInflater.from(context), fullPopupContainer, false)
        contentView = binding.root
        fullPopupContainer.addView(contentView)
    }
    
    fun showLoadingState() {
        binding.contentLoading.visibility = android.view.View.VISIBLE
        binding.contentObtain.visibility = android.view.View.GONE
        
        // 启动加载动画（3秒循环）
        anim?.cancel()
        // Drives loadingProgress's progress setter from 0 to 1000; with the 3000 ms duration and
        // infinite repeat, the bar fills once every three seconds and jumps back to 0.
        anim = ObjectAnimator.ofInt(binding.loadingProgress, "progress", 0, 1000)
        anim?.apply {
            repeatCount = ObjectAnimator.INFINITE
            duration = 3000
            start()
        }
    }
    
    fun showRewardPrompt(isDouble: Boolean) {
        // 停止加载动画
        anim?.cancel()
        
        // 设置提示层UI
        binding.contentLoading.visibility = android.view.View.GONE
        binding.contentObtain.visibility = android.view.View.VISIBLE
        
        // 关闭按钮点击
        binding.ivClose.setOnClickListener {
            if (isDouble) {
                trackEvent("prompt_double_close")
            } else {
                trackEvent("prompt_close")
            }
            dismiss()
        }
        
        if (isDouble) {
            trackEvent("prompt_double_show")
            
            // 显示翻倍文案（Content字段）
            binding.tvContent.text = context.getString(R.string.reward_grant_content_30)
            
            // 翻倍不显示图标（ICON字段不显示）
            binding.icon.visibility = android.view.View.GONE
            
            binding.tvGetText.text = context.getString(R.string.reward_grant_btn_2)
        } else {
            // 显示基础奖励文案
            binding.tvContent.text = context.getString(R.string.reward_grant_content_20)
            
            // 显示图标
            binding.icon.visibility = android.view.View.VISIBLE
            
            // 设置按钮文案
            binding.tvGetText.text = context.getString(R.string.reward_grant_btn_1)
            
            trackEvent("prompt_show")
        }

        
        // 领取/关闭按钮点击
        binding.llGetBtn.setOnClickListener {
            // In the basic prompt this puts the popup back into the loading state through
            // startAdLoad(true); when that run succeeds, showRewardPrompt(true) replaces these
            // listeners.
            if (isDouble) {
                trackEvent("prompt_double_click")
                dismiss()
            } else {
                trackEvent("prompt_click")
                // 再看一次广告领取翻倍奖励
                startAdLoad(true)
            }
        }
    }
    
    fun startAdLoad(isDouble: Boolean) {
        // 显示加载态
        showLoadingState()

        if (isDouble) {
            trackEvent("ad_loading_double_show")
        } else {

            trackEvent("ad_loading_show")
        }
        
        // 调用看广告功能，并处理回调
        fetchVideoAd(isDouble) { adSuccess, isSkip ->
            if (adSuccess) {
                requestReward(isDouble)
            } else {
                // isSkip is true only when the ad closed without a reward. A load error and an ad
                // that is not ready both report false, so both show the network error text. Retry
                // reruns the same mode.
                val message = if (isSkip) {
                    context.getString(R.string.tips_skip_ad_error)
                } else {
                    context.getString(R.string.tips_net_error)
                }
                UiHelper.showTipsPopup(
                    context,
                    message,
                    context.getString(R.string.retry),
                    true,
                    { startAdLoad(isDouble) },
                    { dismiss() }
                )
            }
        }
    }
    


    fun trackEvent(value: String) {
    }
    /**
     * Both modes use the same placement key and differ only in the source label passed to ad.show.
     * startTime is taken before loading, so it spans both the load and the show.
     */
    fun fetchVideoAd(isDouble: Boolean, callback: (adSuccess: Boolean, isSkipError: Boolean) -> Unit) {
        val source = if (isDouble) "pendant" else "pendant_button"
        val startTime = System.currentTimeMillis()
        val adKey = AdPlacementConfig.pendant_ad()
        RewardAdManager.loadRewardAd(
            mActivity,
            adKey,
            "video_unlock",
            AdLoadListener(isDouble, adKey, this, source, startTime, callback)
        )
    }

    /**
     * Keeps a reference to the popup so it can reach mActivity when the cached ad is shown after
     * loading succeeds.
     */
    private class AdLoadListener(
        private val isDouble: Boolean,
        private val adKey: String,
        private val popup: NewTreasurePopup,
        private val source: String,
        private val startTime: Long,
        private val callback: (adSuccess: Boolean, isSkipError: Boolean) -> Unit
    ) : AdStatusListener {

        override fun onError(errorCode: String) {
            // 广告加载失败
            callback(false, false)
        }

        override fun onSuccess() {
            // 记录关闭事件
            if (isDouble) {
                val params = mutableListOf<Pair<String, String>>()
                params.add(Pair("function_action", "ad_loading_close"))
            } else {
                val params = mutableListOf<Pair<String, String>>()
                params.add(Pair("function_action", "ad_loading_close"))
            }

            // 看广告
            val adCache = AdCache.instance
            // Success here only means loading finished; the ad is taken from AdCache and the
            // outcome is decided later by RewardCloseListener.
            if (adCache.isNativeAdReady(adKey)) {
                val ad = adCache.popNativeAd(adKey)
                if (ad != null) {
                    // 显示广告
                    val listener = RewardCloseListener(callback)
                    ad.show(popup.mActivity, source, startTime, listener)
                }
            } else {
                // 广告未准备好，通知完成
                callback(false, false)
            }
        }

        
        /**
         * 奖励广告关闭监听器
         */
        private class RewardCloseListener(
            private val callback: (adSuccess: Boolean, isSkipError: Boolean) -> Unit
        ) : AdCallback() {
            // 记录用户是否完成了广告（收到过 onRewarded 回调）
            private var hasRewarded = false
            
            
            /**
             * The result is decided at close from hasRewarded, so onRewarded must arrive before
             * onAdClosed; otherwise a full view counts as a skip.
             */
            override fun onAdClosed() {
                super.onAdClosed()
                // 如果用户完成了广告，视为成功，可以发放奖励
                // 如果用户没完成广告就关闭，视为跳过错误
                if (hasRewarded) {
                    callback(true, false) // 成功，发放奖励
                } else {
                    callback(false, true) // 跳过错误，不发放奖励
                }
            }
            
            override fun onRewarded() {
                super.onRewarded()
                // 标记用户已完成广告
                hasRewarded = true
            }
        }
    }


    fun requestReward(isDouble: Boolean) {
        // Only whether the response is null matters; any non-null Int counts as granted.
        DramaApiClient.earnCoinByAd(isDouble) { response ->
            handleRewardResult(response, isDouble)
        }
    }

    private fun handleRewardResult(response: Int?, isDouble: Boolean) {
        if (response != null) {
            // 请求成功，显示奖励提示层
            showRewardPrompt(isDouble)
        } else {
            // 请求失败，显示网络错误提示层
            binding.contentLoading.visibility = android.view.View.GONE
            // Retry repeats only the server request, not the ad, so the viewer does not have to
            // watch again.
            UiHelper.showTipsPopup(
                context,
                context.getString(R.string.tips_net_error),
                context.getString(R.string.retry),
                true,
                { requestReward(isDouble) },
                { dismiss() }
            )
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops the infinitely repeating animator when the popup closes.
        anim?.cancel()
    }


}
