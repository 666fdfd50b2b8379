/*
 * Builds the profile tab. A factory stores a guest-mode flag in the fragment arguments, and
 * onViewCreated reads it back to pick one of two headers: a fixed guest header, or one driven by
 * DataManager's user info stream. Each row's click handler opens another screen, and most of them
 * also log a "me" event. The binding must be inflated in onCreateView before onViewCreated or any
 * handler touches it.
 */
package com.albemex.drama.newui.page.fragment

import analytics.EventTracker
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.binding.FragmentMineBinding
import com.bumptech.glide.Glide
import com.albemex.drama.R
import com.albemex.drama.newui.DataManager
import com.albemex.drama.newui.PurchaseHelper
import com.albemex.drama.newui.bean.UserInfoBean
import com.albemex.drama.newui.page.LanguageActivity
import com.albemex.drama.newui.page.LoginActivity
import com.albemex.drama.newui.page.RechargeCenterActivity
import com.albemex.drama.newui.page.RecordListActivity
import com.albemex.drama.newui.page.SettingActivity
import com.albemex.drama.newui.page.WalletActivity
import com.albemex.drama.utils.AppUtils

class MineFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it before then throws because it is lateinit.
     */
    lateinit var binding: FragmentMineBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key both fall back to false, so a fragment built without
        // newInstance takes the observing, non-guest path.
        val removeState = arguments?.getBoolean("is_remove") ?: false

        // In guest mode the coupon, follow, like, feedback and stats rows are hidden before any
        // listener is bound.
        if (removeState) {
            binding.couponLayout.isVisible = false
            binding.followLayout.isVisible = false
            binding.likeLayout.isVisible = false
            binding.feedbackLayout.isVisible = false
            binding.followLayout.isVisible = false
            binding.statsLayout.isVisible = false
        }

        // Listeners are bound in both modes, including on the rows hidden above.
        bindClickListeners()

        // Guest mode draws a fixed header. Otherwise the header follows
        // DataManager.userInfoLiveData, observed with viewLifecycleOwner so updates stop when the
        // view is destroyed and never reach a stale binding.
        if (removeState) {
            binding.avatarImage.setImageResource(R.mipmap.purple_ic_header_default)
            binding.followCountText.text = getString(R.string.mine_tour)
            binding.nickNameText.isVisible = false
            binding.statsLayout.isVisible = false // 游客模式隐藏统计
        } else {
            // 监听用户信息更新
            DataManager.userInfoLiveData.observe(viewLifecycleOwner) { userInfo ->
                // update user info view
                updateUserInfo(userInfo)
            }
        }

        // This runs after both branches, so the stats, coupon and feedback rows end up hidden in
        // every mode.
        binding.statsLayout.isVisible = false
        binding.couponLayout.isVisible = false
        binding.feedbackLayout.isVisible = false
    }

    companion object {
        /**
         * Stores the flag under "is_remove" in arguments, which the framework keeps when it
         * recreates the fragment, so onViewCreated reads the same mode again.
         */
        fun newInstance(removeState: Boolean): MineFragment {
            val fragment = MineFragment()

            // 创建Bundle并传递参数
            val args = Bundle().apply {
                putBoolean("is_remove", removeState)
            }
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Example: first_name "Ana", last_name "Li" and uid 42 give the title "Ana Li" and the line
     * "ID:42". When DataManager.isLoggedIn() is false, the bean's fields are ignored and the
     * default avatar and mine_tour text are shown.
     */
    private fun updateUserInfo(userInfo: UserInfoBean) {
        if (DataManager.isLoggedIn()) {
            Glide.with(this).load(userInfo.avatar).into(binding.avatarImage)

            // Update profile name and id
            binding.followCountText.text = "${userInfo.first_name} ${userInfo.last_name}"
            binding.nickNameText.isVisible = true
            binding.nickNameText.text = "ID:${userInfo.uid}"

            binding.statsLayout.isVisible = false

        } else {
            binding.avatarImage.setImageResource(R.mipmap.purple_ic_header_default)
            binding.followCountText.text = getString(R.string.mine_tour)
            binding.nickNameText.isVisible = false
            binding.statsLayout.isVisible = false
        }
    }

    /**
     * Stats opens login, coupon and the edit button open the recharge center, follow opens
     * favorites, like opens watch history, feedback opens the wallet, history opens language
     * selection and order opens settings. The stats handler has no rapid-click check, and the
     * recharge paths rely on the check inside openRechargeCenter.
     */
    fun bindClickListeners() {
        binding.statsLayout.setOnClickListener {
            openLoginPage()
        }

        binding.couponLayout.setOnClickListener {
            openRechargeCenter()
        }

        binding.editButton.setOnClickListener {
            openRechargeCenter()
        }
        binding.followLayout.setOnClickListener {
            if (AppUtils.isRapidClick()) return@setOnClickListener
            // When context is null no screen opens, but the event below is still logged because it
            // sits outside the let.
            context?.let {
                RecordListActivity.start(
                    it,
                    RecordListActivity.RecordType.FAVORITE_LIST
                )
            }
            EventTracker.logPair("me", "action" to "favorite_click")
        }

        binding.likeLayout.setOnClickListener {
            if (AppUtils.isRapidClick()) return@setOnClickListener
            context?.let {
                RecordListActivity.start(
                    it,
                    RecordListActivity.RecordType.WATCH_HISTORY
                )
            }
            EventTracker.logPair("me", "action" to "history_click")
        }
        binding.feedbackLayout.setOnClickListener {
            if (AppUtils.isRapidClick()) return@setOnClickListener
            startActivity(
                Intent(
                    context,
                    WalletActivity::class.java
                )
            )
        }
        binding.historyLayout.setOnClickListener {
            if (AppUtils.isRapidClick()) return@setOnClickListener
            val intent = Intent(
                context,
                LanguageActivity::class.java
            )
            // Only this path puts an extra on its Intent.
            intent.putExtra("need_back", true)
            startActivity(intent)
            EventTracker.logPair("me", "action" to "language_click")
        }
        binding.orderLayout.setOnClickListener {
            if (AppUtils.isRapidClick()) return@setOnClickListener
            startActivity(
                Intent(
                    context,
                    SettingActivity::class.java
                )
            )
            EventTracker.logPair("me", "action" to "setting_click")
        }
    }

    fun openRechargeCenter() {
        if (AppUtils.isRapidClick()) return
        // Set before startActivity, so the shared PurchaseHelper value already holds
        // "recharge_center" when the new screen is created; nothing here resets it afterwards.
        PurchaseHelper.currentProductId = "recharge_center"
        startActivity(
            Intent(
                context,
                RechargeCenterActivity::class.java
            )
        )
    }

    fun openLoginPage() {
        startActivity(
            Intent(
                context,
                LoginActivity::class.java
            )
        )
    }
}
