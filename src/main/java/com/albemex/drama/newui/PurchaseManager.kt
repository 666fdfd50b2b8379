package com.albemex.drama.newui

import android.app.Activity
import com.albemex.drama.application.App
import com.albemex.drama.newui.bean.BuyMemberType
import com.albemex.drama.newui.bean.PayProductBean
import com.albemex.drama.newui.bean.ProductUiBean
import com.albemex.drama.utils.CountdownTimestamps
import com.albemex.drama.utils.parseVipEnum
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.CommodityToolsCategoryBean

/**
 * The subscription purchases of the app: the server's subscription products joined to their Play
 * details, the purchase through BillingManager, and the page state that follows the server's check.
 */
object PurchaseManager {

    class StateHolder {
        internal val state = MutableStateFlow<PurchaseResult>(PurchaseResult.Idle)
        fun stateFlow(): StateFlow<PurchaseResult> = state
    }

    private val scope = MainScope()
    private val holder = StateHolder()
    private val billing: BillingManager by lazy {
        BillingManager(App.appContext).also { b ->
            b.connect()
            scope.launch { b.statusFlow.collect { onBillingStatus(b, it) } }
        }
    }
    private var serverProducts: List<PayProductBean> = emptyList()
    private val products = MutableStateFlow<List<ProductUiBean>>(emptyList())
    private var pending: ProductUiBean? = null
    private var purchaseType: String? = null
    var restoreFailed = false
        private set

    fun stateHolder(): StateHolder = holder

    fun billingManager(): BillingManager = billing

    fun reset() {
        holder.state.value = PurchaseResult.Idle
    }

    fun purchase(activity: Activity, product: ProductUiBean, bean: CommodityToolsCategoryBean) {
        pending = product
        billing.startPurchase(activity, product, bean)
    }

    /** Only a purchase the server verified makes the user VIP; the times were saved by saveTimes. */
    private fun onBillingStatus(b: BillingManager, status: PurchaseResult) {
        holder.state.value = when (status) {
            is PurchaseResult.Verified -> {
                CountdownTimestamps.saveVipKey(parseVipEnum(status.bean.vkeep, status.bean.iemplo).name)
                pending = null
                PurchaseResult.Success
            }
            is PurchaseResult.Error -> PurchaseResult.Failure
            PurchaseResult.Canceled -> PurchaseResult.Cancelled
            else -> return
        }
        // Cleared so that the same outcome twice in a row is seen twice.
        b.publishStatus(PurchaseResult.Idle)
    }

    fun observeProducts(callback: (List<ProductUiBean>) -> Unit) {
        callback(products.value)
    }

    fun pendingProduct(): ProductUiBean? = pending ?: products.value.firstOrNull()

    /** Loads the server's subscription products, hands each id to skuFn, then calls done. */
    fun fetchProducts(skuFn: (String) -> Unit, done: () -> Unit) {
        scope.launch {
            loadServerProducts().forEach { skuFn(it.product_id) }
            done()
        }
    }

    fun requestProduct(sku: String, subs: Boolean) {
        if (!subs) return
        scope.launch {
            val bean = serverProducts.firstOrNull { it.product_id == sku } ?: return@launch
            val details = billing.queryProductDetails(listOf(sku)).firstOrNull() ?: return@launch
            products.value = products.value.filter { it.productId != sku } + toUiBean(bean, details)
        }
    }

    /** The subscription products that both the server and Play offer, in the server's order. */
    suspend fun loadProducts(): List<ProductUiBean> {
        val beans = loadServerProducts()
        if (beans.isEmpty()) return emptyList()
        val details = billing.queryProductDetails(beans.map { it.product_id }).associateBy { it.productId }
        val list = beans.mapNotNull { bean -> details[bean.product_id]?.let { toUiBean(bean, it) } }
        products.value = list
        return list
    }

    private suspend fun loadServerProducts(): List<PayProductBean> = withContext(Dispatchers.IO) {
        val body = try {
            DramaApiClient.service.getPayProducts(1, "com.albemex.drama.video").execute().body()
        } catch (e: Exception) {
            null
        }
        val list = if (body?.code == 0) body.detail.orEmpty().filter { it.type == 1 } else emptyList()
        serverProducts = list
        list
    }

    private fun toUiBean(bean: PayProductBean, details: ProductDetails): ProductUiBean {
        val price = String.format(java.util.Locale.US, "$%.2f", bean.price_usd)
        val micros = (bean.price_usd * 1_000_000).toLong()
        return ProductUiBean(
            commodityCode = bean.id.toString(),
            productId = bean.product_id,
            originalPrice = price,
            originalPriceNumber = micros,
            discountedPrice = price,
            discountedPriceNumber = micros,
            productType = if ((bean.sub_days ?: 0) <= 7) "week" else "month",
            commodityGrouping = bean.type,
            mProductDetails = details,
            currencyCode = "USD",
            freeTime = (bean.sub_days ?: 0).toLong(),
        )
    }

    /** The type of the last verified purchase ("subs"/"inapp") and whether a check is outstanding. */
    fun setStre(stre: String?, verifying: Boolean) {
        purchaseType = stre
        CountdownTimestamps.isVerifying = verifying
    }

    /** The VIP time the server answered for a verified purchase. */
    fun saveTimes(start: Long, end: Long) {
        CountdownTimestamps.saveVipTimes(start, end)
    }

    /** The VIP time after a restore, counted from the server's time. */
    fun saveOfferTimers(serverTime: Long, end: Long) {
        CountdownTimestamps.saveVipTimes(serverTime, end)
    }

    fun setRestoreFailed(failed: Boolean) {
        restoreFailed = failed
    }

    /** The active plan's title: monthly when the VIP time is longer than a week. */
    fun getSubscriptionTitle(): String {
        val days = daysBetween(CountdownTimestamps.vipStartTime(), CountdownTimestamps.vipEndTime())
        return if (days > 7) BuyMemberType.MONTH.model else BuyMemberType.WEEK.model
    }
}
