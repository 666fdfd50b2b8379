/*
 * Renders the VIP subscription page: it reads the launch extras, shows the cached VIP state, asks
 * SubscriptionViewModel to load products, and then draws the week and month offer blocks and the
 * subscriber status block. Each purchase button first records its BuyMemberType on the view model.
 * It then calls goPurchase with a CommodityToolsCategoryBean that carries the origin, the scene
 * and the source drama id. Restore queries the active subscriptions and syncs them through
 * SubscriptionRestorer. The returned user info goes through applyUserInfo, which updates
 * DiscountRateCalculator and redraws the page. Limited-time offers are kept as seconds in
 * weekOfferLeft and monthOfferLeft and are shown by one CountDownTimer per BuyMemberType; when a
 * timer finishes, the view model goes back to the regular gear.
 */
package com.albemex.drama.newui.page

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.albemex.drama.R
import com.albemex.drama.data.VipEnum
import com.albemex.drama.data.VipGearPosition
import com.albemex.drama.dialog.popup.DiscountCouponPopup
import com.albemex.drama.newui.PurchaseManager
import com.albemex.drama.newui.SubscriptionRestorer
import com.albemex.drama.newui.bean.BuyMemberType
import com.albemex.drama.newui.bean.NewUserInfBean
import com.albemex.drama.newui.bean.ProductUiBean
import com.albemex.drama.newui.daysBetween
import com.albemex.drama.newui.formatCountdown
import com.albemex.drama.newui.showRetryDialog
import com.albemex.drama.newui.weight.luluPrice.LuLuPriceManagerUtils
import com.albemex.drama.newui.weight.luluPrice.PriceStreamCView
import com.albemex.drama.utils.CountdownTimestamps
import com.albemex.drama.utils.DiscountRateCalculator
import com.albemex.drama.utils.formatExpireDate
import com.albemex.drama.utils.gearFromProduct
import com.albemex.drama.utils.parseVipEnum
import com.albemex.drama.utils.parseVipKey
import com.albemex.drama.utils.showVipIcon
import com.lxj.xpopup.core.BasePopupView
import analytics.Analytics
import remoteconfig.RemoteConfigManager
import databinding.ActivityVipSubBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.OnCommodityPopupListener
import model.CommodityToolsCategoryBean
import model.SubscribeInfo
import java.util.concurrent.ConcurrentHashMap

/** 普通会员订阅页面 */
class VipSubActivity : BaseActivity() {

    /**
     * The extra keys written by launch must match the ones read in onCreate, including the
     * capitalised originPlayDramaID key.
     */
    companion object {
        /**
         * 启动 VipSubActivity
         * @param context Context
         * @param origin 来源位置
         * @param origin_play_scene 源播放场景
         * @param originPlayDramaId 源播放剧集id（-1 表示无）
         */
        fun launch(
            context: Context,
            origin: String = "tab_me",
            origin_play_scene: String = "",
            originPlayDramaId: Long = -1,
        ) {
            context.startActivity(
                Intent(context, VipSubActivity::class.java).apply {
                    putExtra("origin", origin)
                    putExtra("origin_play_scene", origin_play_scene)
                    // The default of -1 means there is no source drama; the purchase handlers send
                    // a drama_id only when this value is above 0.
                    putExtra("originPlayDramaID", originPlayDramaId)
                }
            )
        }
    }

    /**
     * Inflated lazily so that layoutInflater is ready; the first access happens in setContentView
     * during onCreate.
     */
    private val binding: ActivityVipSubBinding by lazy {
        ActivityVipSubBinding.inflate(layoutInflater)
    }
    private val viewModel: SubscriptionViewModel by viewModels()

    /**
     * Guards the restore button against repeated taps. The click handler sets it to true, and the
     * private Toast helper sets it back to false; each branch of restoreSubscribe ends in that
     * helper. It is volatile because it is read on click and written from the restore callback.
     */
    @Volatile
    private var restoring = false
    /**
     * Holds at most one running timer per member type. startCountdown replaces an existing entry,
     * and onDestroy cancels and clears them all.
     */
    private val countdownTimers = ConcurrentHashMap<BuyMemberType, CountDownTimer>()
    /**
     * Keeps the last coupon popup so that refreshTheInterfaceInformation can dismiss it.
     */
    private var discount: BasePopupView? = null

    /**
     * Remaining offer seconds for the cheaper week and month gears. They become non-zero only in
     * applyCouponOffer and return to 0 when that type's countdown finishes. The product observers
     * pass them to setWeekVip and setMonthVip.
     */
    private var weekOfferLeft = 0L
    private var monthOfferLeft = 0L

    /**
     * The gear that the coupon logic targets. It is set from couponConfig in onCreate and decides
     * which block receives offer time.
     */
    private var gearPosition = VipGearPosition.week
    private var origin: String = ""
    private var originPlayScene: String = ""
    private var originPlayDramaId: Long = -1

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)

        // Pads left, right and bottom for the system bars but leaves the top at 0, so the content
        // is drawn under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            insets
        }

        originPlayDramaId = intent.getLongExtra("originPlayDramaID", -1L)
        // The elvis covers a missing extra and the isEmpty check covers an empty one; both cases
        // end at tab_me.
        origin = intent.getStringExtra("origin") ?: "tab_me"
        if (origin.isEmpty()) {
            origin = "tab_me"
        }

        // Uses isBlank, so a whitespace-only scene also falls back; launch's empty default always
        // ends up as sub_list_from_me.
        originPlayScene = intent.getStringExtra("origin_play_scene") ?: "sub_list_from_me"
        if (originPlayScene.isBlank()) {
            originPlayScene = "sub_list_from_me"
        }

        // Must run before resetViews and initView, because applyCouponOffer, showCouponPopup and
        // the countdown finish handler all read gearPosition.
        gearPosition = gearFromProduct(viewModel.couponConfig.coupon_pop_product)
        // resetViews loads the cached VIP state into mVipEnum before observeData registers the
        // observers, so the NON/EXPIRED check in the product observers sees that value.
        resetViews()
        initView()
        observeData()

        Analytics.track(mapOf("action" to "show", "origin" to origin))
    }

    /**
     * Cancelling the timers stops onTick from writing to views and onFinish from calling
     * selectGear after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            removeObservers()
            if (countdownTimers.isNotEmpty()) {
                for ((_, timer) in countdownTimers) {
                    timer.cancel()
                }
                countdownTimers.clear()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Retry action of the error dialog; it reloads the products.
     */
    private fun refreshData() {
        getData()
    }

    /**
     * This and ignoreError are the no-op callbacks passed to showRetryDialog.
     */
    private fun ignoreRetry() {}

    private fun ignoreError() {}

    fun initView() {
        binding.restoreButton.setOnClickListener {
            // While a restore is in progress, further taps return at once.
            if (restoring) return@setOnClickListener
            restoring = true
            Analytics.track(mapOf("action" to "restore"))
            // restoreSubscribe suspends, so it runs in lifecycleScope and is cancelled together
            // with the activity.
            lifecycleScope.launch { restoreSubscribe() }
        }

        binding.closeButton.setOnClickListener { finish() }

        binding.weekBlock.title.text = BuyMemberType.WEEK.model
        // Both price views get the same character lists, a 600 ms duration and an overshoot
        // interpolator, so the week and month prices animate the same way.
        binding.weekBlock.priceView.setPreferredScrollingDirection(PriceStreamCView.ScrollDirection.ANY)
        binding.monthBlock.priceView.setPreferredScrollingDirection(PriceStreamCView.ScrollDirection.ANY)
        binding.weekBlock.priceView.setCharacterLists(LuLuPriceManagerUtils.characterLists())
        binding.monthBlock.priceView.setCharacterLists(LuLuPriceManagerUtils.characterLists())
        binding.monthBlock.priceView.setAnimationDuration(600)
        binding.weekBlock.priceView.setAnimationDuration(600)
        binding.monthBlock.priceView.setAnimationInterpolator(OvershootInterpolator())
        binding.weekBlock.priceView.setAnimationInterpolator(OvershootInterpolator())

        binding.monthBlock.title.text = BuyMemberType.MONTH.model
        // OR-ing the flag keeps the existing paint flags and adds strikethrough for the
        // pre-discount price.
        binding.monthBlock.originalPrice.paintFlags =
            binding.monthBlock.originalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.weekBlock.originalPrice.paintFlags =
            binding.weekBlock.originalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        binding.monthBlock.purchaseButton.setOnClickListener {
            // 此入口买的是包月
            viewModel.memberType.value = BuyMemberType.MONTH
            // If monthProduct has no value yet, the click only selects the type and nothing is
            // bought.
            viewModel.monthProduct.value?.let { month ->
                goPurchase(
                    month, CommodityToolsCategoryBean(
                        "sub_list",
                        month.productId,
                        month.currencyCode,
                        buttonType = "",
                        drama_id = if (originPlayDramaId > 0) originPlayDramaId.toString() else "",
                        scene = originPlayScene, origin = origin,
                    )
                )
                Analytics.track(
                    mapOf(
                        "action" to "click", "product" to month.productId,
                        "currency" to month.currencyCode, "origin" to origin,
                    )
                )
            }
        }

        binding.weekBlock.purchaseButton.setOnClickListener {
            // Mirrors the month button: it selects WEEK, then buys weekProduct if one is present.
            viewModel.memberType.value = BuyMemberType.WEEK
            viewModel.weekProduct.value?.let { week ->
                goPurchase(
                    week, CommodityToolsCategoryBean(
                        "sub_list",
                        week.productId,
                        week.currencyCode,
                        buttonType = "",
                        drama_id = if (originPlayDramaId > 0) originPlayDramaId.toString() else "",
                        scene = originPlayScene, origin = origin,
                    )
                )
                Analytics.track(
                    mapOf(
                        "action" to "click", "product" to week.productId,
                        "currency" to week.currencyCode, "origin" to origin,
                    )
                )
            }
        }

        // Loading starts here, before observeData runs in onCreate; LiveData still delivers the
        // latest value to observers that are added later.
        getData()
    }

    // 恢复购买：查询已购订阅后向后端同步会员信息
    private suspend fun restoreSubscribe() {
        val purchases = PurchaseManager.billingManager().queryActiveSubscriptions()
        if (purchases.isNotEmpty()) {
            // All active subscriptions are sent to the backend as one comma-separated string.
            val joined = purchases.joinToString(",")
            // The callback receives the user info, or null on failure, together with the server
            // time now.
            SubscriptionRestorer.restoreSubscription(joined) { userInfo: NewUserInfBean?, now: Long ->
                if (userInfo == null) {
                    PurchaseManager.setRestoreFailed(true)
                    Toast(R.string.recovery_failed2)
                } else {
                    PurchaseManager.setRestoreFailed(false)
                    // A null vkeep counts as NON, so only an explicit EXPIRED status shows the
                    // expired toast; the restore is still recorded as not failed.
                    if ((userInfo.vkeep ?: "NON") == "EXPIRED") {
                        Toast(R.string.recovery_expired)
                    } else {
                        Toast(R.string.recovery_successful)
                    }
                }
                // The UI update is explicitly switched to Main because applyUserInfo touches
                // views; a null userInfo leaves the page unchanged.
                lifecycleScope.launch(Dispatchers.Main) {
                    if (userInfo != null) {
                        applyUserInfo(userInfo, now)
                    }
                }
            }
        } else {
            // With no active purchase the backend is not called; the Toast helper also clears
            // restoring.
            Toast(R.string.recovery_failed)
        }
    }

    private fun observeData() {
        viewModel.loadingState.observe(this) { if (it) showLoadingPopup() else hideLoadingPopup() }
        viewModel.errorState.observe(this) { error ->
            if (error) showError()
        }
        // The selected type gets dialog_member3 and the other block gets dialog_member_3, so only
        // one block is highlighted at a time.
        viewModel.memberType.observe(this) { type ->
            binding.weekBlock.image.setImageResource(if (type == BuyMemberType.WEEK) R.mipmap.dialog_member3 else R.mipmap.dialog_member_3)
            binding.monthBlock.image.setImageResource(if (type == BuyMemberType.MONTH) R.mipmap.dialog_member3 else R.mipmap.dialog_member_3)
        }
        viewModel.weekProduct.observe(this) {
            // Offer blocks are filled only for NON and EXPIRED users; in every other state product
            // updates are ignored and the blocks stay hidden.
            if (mVipEnum == VipEnum.NON || mVipEnum == VipEnum.EXPIRED) setWeekVip(it, weekOfferLeft)
        }
        viewModel.monthProduct.observe(this) {
            if (mVipEnum == VipEnum.NON || mVipEnum == VipEnum.EXPIRED) setMonthVip(
                it,
                monthOfferLeft
            )
        }
    }

    private fun removeObservers() {
        viewModel.loadingState.removeObservers(this)
        viewModel.errorState.removeObservers(this)
        viewModel.memberType.removeObservers(this)
        viewModel.weekProduct.removeObservers(this)
        viewModel.monthProduct.removeObservers(this)
    }

    fun getData() {
        // When loadData invokes its callback, the page switches to the subscriber layout through
        // subscriptionInterfaceUi.
        viewModel.loadData {
            subscriptionInterfaceUi()
        }
    }

    /**
     * Shows subscribeBlock and hides monthBlock but leaves weekBlock as it is; only setMonthVip
     * makes monthBlock visible again.
     */
    fun subscriptionInterfaceUi() {
        binding.subscribeBlock.root.visibility = View.VISIBLE
        binding.monthBlock.root.visibility = View.GONE
        setSubscribeView()
    }

    /**
     * Missing fields get defaults: a missing vkeep gives NON, umea, snews and stre become empty
     * strings, and eopp becomes 0.
     */
    private fun applyUserInfo(userInfo: NewUserInfBean?, now: Long) {
        val vkeep = userInfo?.vkeep
        val umea = userInfo?.umea ?: ""
        val eopp = userInfo?.eopp ?: 0L
        // parseVipEnum also receives whether iemplo is true. The result drives updateTitle,
        // setSubscribeView and the product observers' check.
        mVipEnum = vkeep?.let { parseVipEnum(it, userInfo?.iemplo == true) }
            ?: VipEnum.NON
        // 根据后端实时数据更新折扣计算器状态
        DiscountRateCalculator.updateState(
            SubscribeInfo(
                snews = userInfo?.snews ?: "",
                umea = umea,
                vipEnum = mVipEnum ?: VipEnum.NON,
                serverTime = now,
                originPri = eopp,
                gemsVipValues = userInfo?.stre ?: ""
            )
        )
        // The offer timers are saved from the server time and eopp before the page is redrawn.
        PurchaseManager.saveOfferTimers(now, eopp)
        subscriptionInterfaceUi()
    }

    // 优惠券弹窗回传的优惠剩余时间，仅非订阅用户生效
    private fun applyCouponOffer(offerLeft: Long) {
        // Only AUTO and NON_AUTOMATIC_RENEWAL are excluded; NON, EXPIRED and any other state
        // receive the offer.
        if (mVipEnum != VipEnum.AUTO && mVipEnum != VipEnum.NON_AUTOMATIC_RENEWAL) {
            val position = gearPosition
            // gearPosition gives the offer to at most one type. For example, week_cheaper with
            // offerLeft 600 gives weekOfferLeft 600 and monthOfferLeft 0, while plain week or
            // month gives 0 to both and selects nothing.
            val weekLeft = if (position == VipGearPosition.week_cheaper) offerLeft else 0L
            weekOfferLeft = weekLeft
            monthOfferLeft = if (position != VipGearPosition.month_cheaper) 0L else offerLeft
            if (weekLeft > 0L) {
                // The offer seconds are assigned before selectGear, so any product the observer
                // receives afterwards is drawn with the countdown.
                viewModel.selectGear(VipGearPosition.week_cheaper)
            }
            if (monthOfferLeft > 0L) {
                viewModel.selectGear(VipGearPosition.month_cheaper)
            }
        }
    }

    // 冷却时间过后弹出优惠券弹窗
    private fun showCouponPopup() {
        // coupon_pop_cold_time is in hours and is converted to ms; a value of 24 gives 86,400,000
        // ms, and the popup is skipped until more time than that has passed since
        // lastCouponPopTime.
        val elapsed = System.currentTimeMillis() - CountdownTimestamps.lastCouponPopTime()
        val coldTime = viewModel.couponConfig.coupon_pop_cold_time * 60 * 60 * 1000L
        if (elapsed <= coldTime) return
        val position = gearPosition
        // Only gears other than plain week and month lead to a popup.
        if (position != VipGearPosition.week && position != VipGearPosition.month) {
            val config = RemoteConfigManager.getSuConfig()
            // coupon_pop_time is in minutes; a value of 5 means the popup waits 300,000 ms after
            // couponStartTime.
            val isOver = System.currentTimeMillis() - CountdownTimestamps.couponStartTime() >= config.coupon_pop_time * 60 * 1000L
            if (!isOver) return
            val offerLeft = if (isOver) {
                // Saves the calculator's coupon seconds, then reads the saved value back as the
                // offer length.
                CountdownTimestamps.saveCouponSeconds(DiscountRateCalculator.couponSeconds())
                CountdownTimestamps.couponSeconds()
            } else {
                val passed = (System.currentTimeMillis() - CountdownTimestamps.couponStartTime()) / 1000L
                CountdownTimestamps.couponSeconds() - passed
            }
            // With no product for the current gear, no popup is shown.
            val bean = viewModel.productFor(gearPosition) ?: return
            val current = gearPosition
            // week and week_cheaper map to WEEK; every other gear maps to MONTH.
            val type = if (current != VipGearPosition.week && current != VipGearPosition.week_cheaper) {
                BuyMemberType.MONTH
            } else {
                BuyMemberType.WEEK
            }
            // The popup is kept in discount. onOfferTime passes positive seconds to
            // applyCouponOffer, and onProductSelected does nothing.
            discount = DiscountCouponPopup.show(this, type, bean, offerLeft, object : OnCommodityPopupListener {
                override fun onOfferTime(seconds: Long, type: BuyMemberType) {
                    if ((mVipEnum != VipEnum.NON || mVipEnum != VipEnum.EXPIRED) && seconds > 0L) {
                        applyCouponOffer(seconds)
                    }
                }

                override fun onProductSelected(type: ProductUiBean) {
                }
            }).show()
        }
    }

    /**
     * Fills the subscriber block. AUTO users get the ads-saved text in expireText and no
     * activerights2. All other states get the remaining days in expireText, the ads-saved text in
     * activerights2, and activeTitle overwritten with vip_pass_active.
     */
    @SuppressLint("CutPasteId")
    fun setSubscribeView() {
        val isAutoRenewal = mVipEnum == VipEnum.AUTO
        updateTitle()
        binding.subscribeBlock.activeTitle.text = PurchaseManager.getSubscriptionTitle()

        if (!isAutoRenewal) {
            binding.subscribeBlock.activerights2.visibility = View.VISIBLE
            // Counts the days between the cached VIP start and end times; 0 or less shows
            // expired_today, otherwise the count is put into vip_expire_time in red and rendered
            // through Html.fromHtml.
            val expireTime = daysBetween(CountdownTimestamps.vipStartTime(), CountdownTimestamps.vipEndTime())
            if (expireTime > 0) {
                val getString = String.format(getString(R.string.vip_expire_time), "<font color='#FF0000'>${expireTime}</font>")
                val formattedText = Html.fromHtml(getString, Html.FROM_HTML_MODE_COMPACT)
                binding.subscribeBlock.expireText.text = formattedText
            } else {
                binding.subscribeBlock.expireText.setText(R.string.expired_today)
            }
            binding.subscribeBlock.activeTitle.setText(R.string.vip_pass_active)
            // A positive adRemovedCount switches to removed_ads with the saved amount in red;
            // otherwise the generic equity_string is shown.
            if (CountdownTimestamps.adRemovedCount() > 0) {
                val getString = String.format(getString(R.string.removed_ads), "<font color='#FF0000'>${DiscountRateCalculator.savedAmountText()}</font>")
                val formattedText = Html.fromHtml(getString, Html.FROM_HTML_MODE_COMPACT)
                binding.subscribeBlock.activerights2.text = formattedText
            } else {
                binding.subscribeBlock.activerights2.setText(R.string.equity_string)
            }
        } else {
            binding.subscribeBlock.activerights2.visibility = View.GONE
            if (CountdownTimestamps.adRemovedCount() > 0) {
                val getString = String.format(getString(R.string.removed_ads), "<font color='#FF0000'>${DiscountRateCalculator.savedAmountText()}</font>")
                val formattedText = Html.fromHtml(getString, Html.FROM_HTML_MODE_COMPACT)
                binding.subscribeBlock.expireText.text = formattedText
            } else {
                binding.subscribeBlock.expireText.setText(R.string.equity_string)
            }
        }
    }

    /**
     * Shows the week block with the struck-through original price and the animated discounted
     * price in the view model's format. The countdown label appears only when offerLeft is
     * positive and the product type is week_cheaper.
     */
    fun setWeekVip(itBean: ProductUiBean, offerLeft: Long) {
        binding.weekBlock.root.visibility = View.VISIBLE

        binding.weekBlock.originalPrice.text = itBean.originalPrice
        binding.weekBlock.priceView.setText(
            itBean.discountedPrice, viewModel.priceFormat()
        )

        // in_week_txt receives the discounted price first and then the original price, both as
        // strings.
        val inWTxt = String.format(getString(R.string.in_week_txt), itBean.discountedPrice.toString(), itBean.originalPrice.toString())
        binding.weekBlock.description.text = inWTxt

        if (offerLeft > 0) {
            if (itBean.productType == "week_cheaper") {
                binding.weekBlock.tvNewOffer.visibility = View.VISIBLE
                startCountdown(BuyMemberType.WEEK, binding.weekBlock.tvNewOffer, offerLeft)
            } else {
                binding.weekBlock.tvNewOffer.visibility = View.GONE
            }
        } else {
            binding.weekBlock.tvNewOffer.visibility = View.GONE
        }
    }

    /**
     * Month counterpart of setWeekVip. It is also the only place that makes monthBlock visible
     * again after subscriptionInterfaceUi has hidden it.
     */
    fun setMonthVip(itBean: ProductUiBean, offerLeft: Long) {
        binding.monthBlock.root.visibility = View.VISIBLE

        binding.monthBlock.originalPrice.text = itBean.originalPrice
        binding.monthBlock.priceView.setText(
            itBean.discountedPrice, viewModel.priceFormat()
        )

        val inWTxt = String.format(getString(R.string.in_month_txt), itBean.discountedPrice.toString(), itBean.originalPrice.toString())
        binding.monthBlock.description.text = inWTxt

        if (offerLeft > 0) {
            if (itBean.productType == "month_cheaper") {
                binding.monthBlock.tvNewOffer.visibility = View.VISIBLE
                startCountdown(BuyMemberType.MONTH, binding.monthBlock.tvNewOffer, offerLeft)
            } else {
                binding.monthBlock.tvNewOffer.visibility = View.GONE
            }
        } else {
            binding.monthBlock.tvNewOffer.visibility = View.GONE
        }
    }

    /**
     * Redraw hook: it reloads the cached VIP state, rebuilds the subscriber view and closes any
     * open coupon popup.
     */
    override fun refreshTheInterfaceInformation() {
        resetViews()
        subscriptionInterfaceUi()
        discount?.dismiss()
    }

    fun showError() {
        val getString = getString(R.string.product_error)
        val getString1 = getString(R.string.retry)
        // Of the three callbacks, only the retry callback does work, by reloading the products.
        showRetryDialog(
            this, getString, getString1, true,
            { refreshData() }, { ignoreRetry() }, { ignoreError() })
    }

    /**
     * Hides all three blocks until data comes back, then reads mVipEnum from the cached vip key.
     */
    private fun resetViews() {
        binding.subscribeBlock.root.visibility = View.GONE
        binding.monthBlock.root.visibility = View.GONE
        binding.weekBlock.root.visibility = View.GONE

        mVipEnum = parseVipKey(CountdownTimestamps.vipKey())
        mVipEnum?.let { binding.imageVip.showVipIcon(it) }

        if (CountdownTimestamps.vipTitle().isNotEmpty()) {
            binding.titleText.text = CountdownTimestamps.vipTitle()
        }
        updateTitle()
    }

    private fun updateTitle() {
        // titleText 优先使用缓存的 vipTitle，为空时回退到默认值
        if (CountdownTimestamps.vipTitle().isNotEmpty()) {
            binding.titleText.text = CountdownTimestamps.vipTitle()
        } else {
            binding.titleText.setText(R.string.app_name)
        }

        // vipIcon 随当前 vipEnum 更新
        mVipEnum?.let { binding.imageVip.showVipIcon(it) }

        // NON shows non_vip, EXPIRED shows the cached end date inside exoited_on_timer, and any
        // other state, including null, shows an empty string.
        val vipStatusText = when (mVipEnum) {
            VipEnum.NON -> getString(R.string.non_vip)
            VipEnum.EXPIRED -> String.format(
                getString(R.string.exoited_on_timer),
                formatExpireDate(CountdownTimestamps.vipEndTime())
            )

            else -> ""
        }
        binding.vipStatusText.text = vipStatusText
    }

    /**
     * Every message shown through this helper also clears restoring; this is how the restore flow
     * releases its double-tap guard.
     */
    private fun Toast(messageRes: Int) {
        restoring = false
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show()
    }

    private fun startCountdown(c: BuyMemberType, b: TextView, l: Long) {
        // Cancels the earlier timer of the same type so that two timers never write to one label.
        cancelCountdown(c)
        // The total time is the seconds times 1000, with one tick per second; for example, 3661
        // seconds gives 3,661,000 ms. onTick turns the remaining millis into whole seconds for
        // formatCountdown.
        val t = object : CountDownTimer(l * 1000, 1000) {
            override fun onTick(m: Long) {
                val time = if (m > 0) (m / 1000).toInt() else 0
                val (h, m2, s) = formatCountdown(time)
                b.text = "${getString(R.string.new_offer)}  $h:$m2:$s"
            }

            override fun onFinish() {
                // On expiry a cheaper gear falls back to its regular gear, and other gears stay as
                // they are. This type's offer seconds are set to 0 so later updates draw no
                // countdown, then selectGear is called with false.
                val getVipTypeKey = when (gearPosition) {
                    VipGearPosition.week_cheaper -> VipGearPosition.week
                    VipGearPosition.month_cheaper -> VipGearPosition.month
                    else -> gearPosition
                }
                if (c == BuyMemberType.WEEK) weekOfferLeft = 0
                if (c == BuyMemberType.MONTH) monthOfferLeft = 0
                viewModel.selectGear(getVipTypeKey, false)
            }
        }
        t.start()
        // Stored after start so that cancelCountdown and onDestroy can stop it.
        countdownTimers[c] = t
    }

    private fun cancelCountdown(t: BuyMemberType) {
        try {
            countdownTimers[t]?.cancel()
            countdownTimers.remove(t)
        } catch (e: Exception) {
        }
    }
}
