/*
 * Sells one-time Google Play products through Play Billing and hands verified purchases to the
 * server. `onProductListLoaded` must run first: it builds the shared `billingClient`, connects,
 * and fills `productMap` with `ProductDetails` for the given IDs. `purchaseProduct` looks up that
 * map, remembers the caller's callback, and opens the Play purchase sheet. Play then calls
 * `onPurchasesUpdated`, which verifies the purchase with `PurchaseVerifier`, publishes the new
 * balance to `DataManager.countLiveData`, and consumes the purchase. In builds whose package name
 * contains "lulu", both entry points stop at once.
 */
package com.albemex.drama.newui

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.albemex.drama.application.App

object PurchaseHelper : PurchasesUpdatedListener {

    /**
     * Null until `onProductListLoaded` builds it. After that the same client is reused for later
     * loads and purchases.
     */
    private var billingClient: BillingClient? = null
    /**
     * Holds only the callback of the latest `purchaseProduct` call. `onPurchasesUpdated` reports
     * through it, so a second purchase started before the first finishes takes over the reporting.
     */
    private var purchaseCallback: PurchaseCallback? = null
    
    interface PurchaseCallback {
        fun onPurchaseResult(resultCode: Int)
    }
    
    /**
     * 当前产品ID
     */
    var currentProductId: String = ""
    
    /**
     * 上一个产品ID
     */
    var lastProductId: String = ""
    
    /**
     * 产品信息存储
     */
    private val productMap = HashMap<String, Any>()
    
    /**
     * 发起产品购买流程
     */
    fun purchaseProduct(
        activity: Activity,
        productId: String,
        callback: PurchaseCallback?,
        data: ShortPlay? = null
    ) {
        // A package name containing "lulu" gives 1111 at once, and billing is never touched.
        if (!isNotLuluBuild()) {
            callback?.onPurchaseResult(1111)
            return
        }

        // productDetails is null when productId has no entry in productMap; the callback then
        // gets 1112 at once. Otherwise the Play purchase sheet opens and onPurchasesUpdated goes on.
        val productDetails = productMap[productId] as? ProductDetails
        if (productDetails == null) {
            callback?.onPurchaseResult(1112)
            return
        }
        // The callback is stored before the sheet opens, because the outcome arrives later in
        // `onPurchasesUpdated` rather than from this call.
        purchaseCallback = callback
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())
        ).build()
        // An entry in `productMap` can only come from a query made on `billingClient`, so here the
        // client has already been built.
        billingClient?.launchBillingFlow(activity, params)
    }

    /**
     * A paid purchase is checked by the server, which credits the coins; the new balance is
     * published and the purchase consumed. Every other outcome reaches the callback as 1112.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Only the first purchase in the list is handled. A null or empty list counts as failure
        // and gives 1112.
        val purchase = purchases?.firstOrNull()
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchase == null) {
            purchaseCallback?.onPurchaseResult(1112)
            return
        }
        PurchaseVerifier.verify(purchase.products.firstOrNull() ?: "", purchase.purchaseToken,
            purchase.accountIdentifiers?.obfuscatedAccountId ?: "", "google", mapOf("pay_scene" to currentProductId), "inapp") { bean, _, _ ->
            if (bean == null) {
                purchaseCallback?.onPurchaseResult(1112)
            } else {
                DataManager.countLiveData.value = Pair(bean.cabu.toInt(), bean.cspea.toInt())
                // The purchase is consumed only after the server accepted it, so a rejected
                // purchase stays unconsumed. Consuming lets the same one-time product be bought
                // again. The consume result is ignored.
                billingClient?.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { _, _ -> }
            }
        }
    }
    
    /**
     * 产品列表加载完成回调
     */
    fun onProductListLoaded(listProduct: List<*>) {
        if (!isNotLuluBuild()) {
            return
        }
        // The client is built once, with this object as the purchase listener. Pending purchases
        // of one-time products are enabled, and the service reconnects automatically.
        val client = billingClient ?: BillingClient.newBuilder(App.context).setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .enableAutoServiceReconnection().build().also { billingClient = it }
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Each list element's `toString()` is used as a product ID, and every product is
                // queried as INAPP.
                val products = listProduct.map {
                    QueryProductDetailsParams.Product.newBuilder().setProductId(it.toString())
                        .setProductType(BillingClient.ProductType.INAPP).build()
                }
                // Results are merged into `productMap` by product ID. A repeated load overwrites
                // matching entries and never removes old ones.
                client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { _, list ->
                    list.forEach { productMap[it.productId] = it }
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }
    
    /**
     * 检查是否不是Lulu构建
     */
    fun isNotLuluBuild(): Boolean {
        val packageName = App.context.packageName
        // The check is case-sensitive: "Lulu" in the package name would not match.
        return !packageName.contains("lulu")
    }
}
