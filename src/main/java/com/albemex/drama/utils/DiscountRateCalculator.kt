package com.albemex.drama.utils

import com.albemex.drama.newui.PurchaseManager
import com.albemex.drama.newui.bean.ProductUiBean
import model.PurchaseInfo
import model.SubscribeInfo

/**
 * Keeps the last verified purchase and subscription state; the renewal popup waits for the latter.
 */
object DiscountRateCalculator {
    private var lastPurchase: PurchaseInfo? = null
    private var state: SubscribeInfo? = null
    private val pending = mutableListOf<() -> Unit>()

    fun record(info: PurchaseInfo) {
        lastPurchase = info
    }

    fun updateState(info: SubscribeInfo) {
        state = info
        CountdownTimestamps.saveVipKey(info.vipEnum.name)
        val run = pending.toList()
        pending.clear()
        run.forEach { it() }
    }

    fun runWhenReady(block: () -> Unit) {
        if (state != null) block() else pending.add(block)
    }

    fun currentProduct(): ProductUiBean? = PurchaseManager.pendingProduct()

    /** Seconds of the coupon offer: until the server's subscription end, none without one. */
    fun couponSeconds(): Long {
        val s = state ?: return 0L
        return ((s.originPri - s.serverTime) / 1000L).coerceAtLeast(0L)
    }

    fun savedAmountText(): String = lastPurchase?.attainPrice ?: state?.snews ?: ""

    private var rate = 0L

    /** Percent off the original price. */
    fun calculateRate(discounted: Long, original: Long): Long =
        if (original <= 0L) 0L else (original - discounted) * 100L / original

    fun currentRate(): Long = rate

    /** Loads the subscription products when none is known yet. */
    fun prepare() {
        if (currentProduct() == null) PurchaseManager.fetchProducts({ PurchaseManager.requestProduct(it, true) }) {}
    }

    fun refresh() = refreshDiscount()

    /** The rate of the product the popups offer. */
    fun refreshDiscount() {
        rate = currentProduct()?.let { calculateRate(it.discountedPriceNumber, it.originalPriceNumber) } ?: 0L
    }
}
