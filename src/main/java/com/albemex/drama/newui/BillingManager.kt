/*
 * Wraps the Play Billing client to sell subscriptions and report how each purchase ends. connect
 * builds the client and starts the connection. Once setup succeeds, any subscription that is
 * purchased but not yet acknowledged is sent for verification. startPurchase stores the commodity
 * being bought, then either verifies such a leftover purchase or launches a new billing flow,
 * whose result arrives in onPurchasesUpdated and goes through processPurchase to PurchaseVerifier.
 * Each outcome is published on statusFlow and, when a commodity is stored, logged as a sub_result
 * event built from that commodity's fields.
 */
package com.albemex.drama.newui

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import model.CommodityToolsCategoryBean
import model.PurchaseInfo
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.albemex.drama.newui.bean.NewUserInfBean
import com.albemex.drama.newui.bean.ProductUiBean
import com.albemex.drama.utils.CountdownTimestamps
import com.albemex.drama.utils.DiscountRateCalculator
import com.albemex.drama.utils.MergeUtils
import analytics.EventTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class BillingManager(private val context: Context) : DefaultLifecycleObserver,
    PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Every client call goes through this nullable reference. Before connect runs, queries and
     * launches do nothing: queryPurchases callbacks never fire, and the suspend queries return
     * empty lists.
     */
    private var billingClient: BillingClient? = null
    private val tag: String = "BillingManager"

    /**
     * Starts at Idle. It is written by a successful setup, by verification results, by
     * cancellations and most errors, and from outside by publishStatus.
     */
    private val mutableStatusFlow = MutableStateFlow<PurchaseResult>(PurchaseResult.Idle)
    val statusFlow: StateFlow<PurchaseResult> = mutableStatusFlow.asStateFlow()

    /**
     * The commodity of the purchase in progress, set only by startPurchase. The processing and
     * reporting methods read it later, and each of them treats null as "no current commodity".
     */
    @Volatile
    private var commodityBean: CommodityToolsCategoryBean? = null

    // ==================== Public API ====================
    fun startPurchase(
        activity: Activity,
        productDetails: ProductUiBean,
        mCommodityToolsCategoryBean: CommodityToolsCategoryBean,
    ) {
        // Stored before the query so that a leftover purchase verified in the callback, and every
        // report after it, uses this commodity's pay scene and fields.
        this.commodityBean = mCommodityToolsCategoryBean
        queryPurchases { purchase ->
            launchPurchaseFlow(productDetails, activity, purchase)
        }
    }

    // ==================== Initialization ====================
    fun connect() {
        initBillingClient()
    }

    fun initBillingClient() {
        // Pending purchases are enabled for prepaid plans and one-time products, and the client is
        // built to reconnect to the service by itself. This instance is the listener for both
        // purchase updates and setup results.
        val pendingParams = PendingPurchasesParams.newBuilder().enablePrepaidPlans().enableOneTimeProducts().build()

        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases(pendingParams)
            .enableAutoServiceReconnection()
            .build()
        billingClient?.startConnection(this)
    }

    // ==================== Purchase Flow ====================
    private fun launchPurchaseFlow(
        bean: ProductUiBean, activity: Activity, purchase: Purchase?
    ) {
        // A purchased but unacknowledged subscription takes priority: it is verified instead of
        // starting a new flow. If there is none and the bean has no product details, nothing
        // happens.
        if (purchase != null) {
            processPurchase(purchase)
        } else {
            bean.mProductDetails?.let {
                launchBillingFlow(activity, it, bean.commodityCode)
            }
        }
    }

    fun launchBillingFlow(
        activity: Activity, productDetails: ProductDetails, commodityCode: String
    ) {
        // Uses the first subscription offer's token. It falls back to an empty string when the
        // product has no subscription offers.
        val selectedOfferToken =
            productDetails.subscriptionOfferDetails?.getOrNull(0)?.offerToken ?: ""

        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(selectedOfferToken)
                .build()
        )

        // The commodity code travels as the purchase's account identifier. processPurchase reads
        // it back from accountIdentifiers and passes it to the verifier.
        val billingFlowParams = BillingFlowParams
            .newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setObfuscatedAccountId(commodityCode)
            .build()

        billingClient?.launchBillingFlow(activity, billingFlowParams)
    }

    // ==================== Purchase Queries ====================
    fun queryPurchases(callback: (Purchase?) -> Unit) {
        // Only subscription purchases are queried.
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        billingClient?.queryPurchasesAsync(params) { billingResult, purchasesList ->
            onQueryPurchasesResult(callback, billingResult, purchasesList)
        }
    }

    private fun onQueryPurchasesResult(
        callback: (Purchase?) -> Unit, billingResult: BillingResult, purchasesList: List<Purchase>
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Example: for the list [PURCHASED and acknowledged, PENDING, PURCHASED and
            // unacknowledged], the callback receives the third. A failed response code or an empty
            // match gives null.
            val unacknowledgedPurchase =
                purchasesList.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }
                    .firstOrNull()
            callback(unacknowledgedPurchase)
        } else {
            callback(null)
        }
    }

    /**
     * Runs on the IO dispatcher. It returns the token of every subscription purchase the query
     * returns, whatever its state or acknowledgement, and an empty list when no client exists.
     */
    suspend fun queryActiveSubscriptions(): List<String> = withContext(Dispatchers.IO) {
        val activeSubs = mutableListOf<String>()
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        val purchaseResult = billingClient?.queryPurchasesAsync(params)

        purchaseResult?.billingResult?.responseCode
        purchaseResult?.purchasesList?.forEach { purchase ->
            activeSubs.add(purchase.purchaseToken)
        }
        activeSubs
    }

    /**
     * Each id is requested as a subscription. Ids the store does not return are simply absent, and
     * a missing client or result list yields an empty list.
     */
    suspend fun queryProductDetails(productIds: List<String>): List<ProductDetails> =
        withContext(Dispatchers.IO) {
            val productList = productIds.map { id ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
            val result = billingClient?.queryProductDetails(params)
            result?.productDetailsList ?: emptyList()
        }

    fun publishStatus(mSubscriptionStatus: PurchaseResult) {
        mutableStatusFlow.value = mSubscriptionStatus
    }

    // ==================== Purchase Processing ====================
    fun processPurchase(purchase: Purchase) {
        // Only the first product of the purchase is verified. A missing product or account
        // identifier becomes an empty string.
        val productId = purchase.products.firstOrNull() ?: ""
        val obfuscatedAccountId = purchase.accountIdentifiers?.obfuscatedAccountId ?: ""
        val extras = hashMapOf<String, String>()
        // Example: with no stored commodity, extras is {pay_scene=retry}. With payScene "a" and
        // dramaId "b", it is {pay_scene=a, drama_id=b}, and a null payScene also falls back to
        // "retry".
        if (commodityBean == null) {
            extras["pay_scene"] = "retry"
        } else {
            extras["pay_scene"] = commodityBean?.payScene ?: "retry"
            commodityBean?.dramaId?.let { extras["drama_id"] = it }
        }
        PurchaseVerifier.verify(
            productId,
            purchase.purchaseToken,
            obfuscatedAccountId,
            "google",
            extras
        ) { bean, totalAmount, msg ->
            onUserInfoObtained(bean, totalAmount, msg)
        }
    }

    private fun onUserInfoObtained(bean: NewUserInfBean?, totalAmount: Long, msg: String) {
        "goPurchase: verifyPurchase -》OBTAINED_NEW_USER_INFORMATION  $bean"
        // Verification flags are cleared first. The failure branch below then sets isVerifying
        // back to true.
        CountdownTimestamps.isVerifying = false
        CountdownTimestamps.verifyState = 0
        if (bean != null) {
            val eopp = bean.eopp
            // 记录购买信息
            val purchaseInfo = PurchaseInfo(
                attainPrice = bean.snews ?: "",
                discount = bean.umea,
                orderId = MergeUtils.merge(bean.vkeep, bean.iemplo),
                attainTime = totalAmount,
                attainUserStatus = eopp,
                purchaseType = bean.stre ?: ""
            )
            // The purchase is recorded for discount calculation and the stored times are saved
            // before observers receive Verified.
            DiscountRateCalculator.record(purchaseInfo)
            PurchaseManager.setStre(bean.stre ?: "", false)
            PurchaseManager.saveTimes(totalAmount, eopp)
            mutableStatusFlow.value = PurchaseResult.Verified(bean)
            updateSubscriptionState("suc", "", "")
            PurchaseManager.setStre(bean.stre, false)
        } else {
            // The verifier's message is used as the error type, or "ticket_verification_failed"
            // when it is blank.
            CountdownTimestamps.isVerifying = true
            updateSubscriptionState(
                "err", "tk_verify_fail", msg.ifBlank { "ticket_verification_failed" })
            mutableStatusFlow.value = PurchaseResult.Error("sub_err_reason")
        }
    }


    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // This flag lives in the companion, so it is shared by every instance.
            isConnected = true
            mutableStatusFlow.value = PurchaseResult.Connected
            // This recovers purchases left unacknowledged, for example after an interrupted
            // verification. When no commodity has been stored, processPurchase uses pay_scene
            // "retry" and no report is logged.
            queryPurchases { purchase ->
                handlePurchase(purchase)
            }
        } else {
            isConnected = false
        }

    }

    private fun handlePurchase(purchase: Purchase?) {
        purchase?.let { processPurchase(it) }
    }


    override fun onBillingServiceDisconnected() {

    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Runs when the observed lifecycle owner is destroyed.
        billingClient?.endConnection()
        super.onDestroy(owner)
    }

    /**
     * Handles the purchase result: the first purchase is verified on success,
     * cancellations and errors are reported.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult, purchases: MutableList<Purchase>?
    ) {
        // Success: single purchase
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Only the first purchase in the update is verified.
                purchases?.firstOrNull()?.let { purchase ->
                    processPurchase(purchase)
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                mutableStatusFlow.value = PurchaseResult.Canceled
                "onPurchasesUpdated: USER_CANCELED mCommodityToolsCategoryBean => ${commodityBean == null}"
                updateSubscriptionState("abort", "", "")
            }

            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.ERROR,
            BillingClient.BillingResponseCode.NETWORK_ERROR -> {
                updateSubscriptionState(
                    "err",
                    "g_pay_fail",
                    "google_error_code_${billingResult.responseCode}_msg_${billingResult.debugMessage}"
                )
                mutableStatusFlow.value = PurchaseResult.Error("g_pay_fail")
            }

            // This case and SERVICE_UNAVAILABLE report the error but leave statusFlow unchanged,
            // so observers keep the previous status.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                updateSubscriptionState(
                    "err",
                    "g_pay_fail",
                    "item_already_owned"
                )
            }

            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                updateSubscriptionState(
                    "err",
                    "g_pay_fail",
                    "service_unavailable"
                )
            }

            else -> {
                updateSubscriptionState(
                    "err",
                    "g_pay_fail",
                    "other_err_code" + billingResult.responseCode,
                )
                mutableStatusFlow.value = PurchaseResult.Error("g_pay_fail")
            }
        }
    }

    /**
     * Stores the result on the current commodity and reports it.
     */
    fun updateSubscriptionState(status: String, errReason: String, errType: String) {
        // Does nothing to any field without a stored commodity. The report that follows then logs
        // nothing either.
        commodityBean?.subResult = status
        commodityBean?.subErrReason = errReason
        commodityBean?.subErrType = errType
        reportSubscriptionResult()
    }

    fun reportSubscriptionResult() {
        // Example: after updateSubscriptionState("suc", "", ""), params holds action, product,
        // currency and sub_result=suc, plus origin if it is non-empty. The empty error fields are
        // omitted.
        commodityBean?.let { commodity ->
            val params = mutableMapOf(
                "action" to "sub_result",
                "product" to commodity.product,
                "currency" to commodity.currency,
            )
            if (commodity.subErrReason.isNotEmpty()) {
                params["sub_err_reason"] = commodity.subErrReason
            }
            if (commodity.subErrType.isNotEmpty()) {
                params["sub_err_type"] = commodity.subErrType
            }
            if (commodity.subResult.isNotEmpty()) {
                params["sub_result"] = commodity.subResult
            }
            if (commodity.origin.isNotEmpty()) {
                params["origin"] = commodity.origin
            }
            val eventName = commodity.eventName
            EventTracker.logWithExtras(
                eventName,
                params
            )
        }
    }

    companion object {
        /**
         * Plain static field, set only by onBillingSetupFinished and readable from Java without a
         * companion accessor.
         */
        @JvmField
        var isConnected: Boolean = false
    }
}
