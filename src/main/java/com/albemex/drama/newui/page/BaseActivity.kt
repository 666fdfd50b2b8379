/*
 * Gives subclassed screens a shared purchase and membership-renewal flow built on PurchaseManager.
 * onCreate collects the manager's state flow, and handleState turns each result into
 * loading-popup, toast, popup-dismissal or subclass-hook calls. The popup builders route a
 * purchase click into goPurchase, which records the product, shows the loading popup and starts
 * PurchaseManager.purchase. The result then comes back through the state flow.
 * mRenewalMembershipPopup and loadingPopup are shared by these paths and are both cleared in
 * onDestroy.
 */
package com.albemex.drama.newui.page

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import model.CommodityToolsCategoryBean
import com.albemex.drama.data.VipEnum
import com.albemex.drama.dialog.popup.LoadingPopup
import com.albemex.drama.dialog.popup.RenewalMembershipPopup
import com.albemex.drama.dialog.popup.RenewalPopUpWindow
import com.albemex.drama.newui.PurchaseManager
import com.albemex.drama.newui.PurchaseResult
import com.albemex.drama.newui.bean.BuyMemberType
import com.albemex.drama.newui.bean.ProductUiBean
import com.albemex.drama.utils.CountdownTimestamps
import com.albemex.drama.utils.DiscountRateCalculator
import com.albemex.drama.utils.VipEnumUtils
import com.lxj.xpopup.core.BasePopupView
import fa.PopupCallback
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Each popup builder below overwrites this reference with the popup it shows, so only the most
     * recent one is held and dismissed by dismissAndMembershipPopup.
     */
    var mRenewalMembershipPopup: BasePopupView? = null
    private var loadingPopup: BasePopupView? = null

    var mProductUiBean: ProductUiBean? = null
    /**
     * Set to true when the renewal popup is clicked, dismissed or closed, and reset to false only
     * by setIsShowTriggerExpirationRenewalProductState.
     */
    private var showTriggerExpirationRenewalState: Boolean = false
    /**
     * Starts at NON and is replaced by refreshVipEnum once the product fetch started from
     * handleProductList completes.
     */
    var mVipEnum: VipEnum? = VipEnum.NON

    fun dismissAndMembershipPopup() {
        mRenewalMembershipPopup?.dismiss()
        mRenewalMembershipPopup = null
    }

    /**
     * The product is kept in mProductUiBean before purchasing, and the loading popup shown here is
     * hidden later by handleState when a purchase result arrives. For a null product, only the
     * membership popup is dismissed.
     */
    fun goPurchase(product: ProductUiBean?, mCommodityToolsCategoryBean: CommodityToolsCategoryBean) {
        mProductUiBean = product
        showLoadingPopup()
        if (product != null) {
            PurchaseManager.purchase(this, product,mCommodityToolsCategoryBean)
        } else {
            dismissAndMembershipPopup()
        }
    }

    fun hideLoadingPopup() {
        loadingPopup?.dismiss()
        loadingPopup = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observe purchase state while the activity is at least started.
        lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the activity falls below STARTED and
            // restarts it on the next start, so no state is handled while the activity is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                PurchaseManager.stateHolder().stateFlow()
                    .collect { state -> handleState(state) }
            }
        }
    }

    /**
     * Both popups are dismissed and their references dropped here.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissAndMembershipPopup()
        hideLoadingPopup()
    }

    fun productInformationAndPopUpRenewal() {
        // The observed product list is passed, together with this activity, to the companion's
        // handleProductList.
        PurchaseManager.observeProducts { handleProductList(this, it) }
    }

    private fun showRenewalPopUp(activity: BaseActivity) {
        activity.showRenewalPopUpWindow()
    }

    open fun showRenewalPopUpWindow() {

    }

    open fun  refreshTheInterfaceInformation(){

    }

    /**
     * Loading only hides the loading popup and returns early, so PurchaseManager.reset is skipped
     * for it. Every other state is handled first and then reset. For example, Success shows the
     * success toast, dismisses the membership popup, hides loading, refreshes the screen and then
     * resets.
     */
    private suspend fun handleState(state: PurchaseResult) {
        if (state is PurchaseResult.Loading) {
            hideLoadingPopup()
            return
        }
        when (state) {
            is PurchaseResult.ProductsLoaded -> {
                productInformationAndPopUpRenewal()
            }
            is PurchaseResult.ShowRenewal -> {
                // The popup waits until DiscountRateCalculator.runWhenReady runs the block, which
                // then calls the overridable showRenewalPopUpWindow.
                DiscountRateCalculator.runWhenReady { showRenewalPopUp(this) }
            }
            is PurchaseResult.Refresh -> {
                refreshTheInterfaceInformation()
            }
            is PurchaseResult.Success -> {
                showPurchaseResultToast(true)
                dismissAndMembershipPopup()
                hideLoadingPopup()
                refreshTheInterfaceInformation()
            }
            is PurchaseResult.Failure -> {
                hideLoadingPopup()
                showPurchaseResultToast(false)
            }
            is PurchaseResult.Cancelled -> {
                showPurchaseResultToast(false)
                hideLoadingPopup()
            }
            else -> {
                hideLoadingPopup()
            }
        }
        PurchaseManager.reset()
    }


    /**
     * Nothing is shown if the countdown has expired or there is no pending product. A purchase
     * from here is tagged renew_popup and uses the selected product's id and currency.
     */
    fun renewalShouldBeInThePopUpWindow(dramaID: String, scene: String) {
        if (CountdownTimestamps.isExpired()) return
        val product = PurchaseManager.pendingProduct() ?: return
        mRenewalMembershipPopup = RenewalPopUpWindow.createPopup(this, product, object : PopupCallback {
            override fun onPurchaseClick(selected: ProductUiBean) {
                goPurchase(selected,
                    CommodityToolsCategoryBean(
                        subscription_module = "renew_popup",
                        product_id = selected.productId,
                        currency_code = selected.currencyCode,
                        "",
                        drama_id = dramaID,
                        scene = scene
                    )
                )
                showTriggerExpirationRenewalState = true
            }

            override fun onDismissed(duration: Long, type: BuyMemberType) {
                mRenewalMembershipPopup = null
                showTriggerExpirationRenewalState = true
            }

            // Unlike onDismissed, closing also calls onContinuePlaying so a subclass can resume
            // playback.
            override fun onClose() {
                super.onClose()
                mRenewalMembershipPopup = null
                showTriggerExpirationRenewalState = true
                onContinuePlaying()
            }

            // A pause request from the popup is forwarded to the subclass's onPausePlayback hook.
            override fun onRequestPause() = onPausePlayback()
        })?.show()
    }

    open fun onPausePlayback(){}

    open fun onContinuePlaying(){}

    fun setIsShowTriggerExpirationRenewalProductState() {
        showTriggerExpirationRenewalState = false
    }

    fun showLoadingPopup() {
        loadingPopup = LoadingPopup.show(this)
        loadingPopup?.show()
    }

    /**
     * Identical to showNewMembershipManagement2 except that it builds the popup with
     * createPopupIfEligible. The safe call means nothing is shown when no popup is returned. The
     * purchase record takes its id and currency from the current product rather than from
     * selected.
     */
    fun showNewMembershipManagement(dramaID: String, scene: String) {
        val product = DiscountRateCalculator.currentProduct() ?: return
        mRenewalMembershipPopup =
            RenewalMembershipPopup.createPopupIfEligible(this, product, object : PopupCallback {
                override fun onPurchaseClick(selected: ProductUiBean) {
                    goPurchase(selected,
                        CommodityToolsCategoryBean(
                            subscription_module = "sub_popup",
                            product_id = product.productId ,
                            currency_code = product.currencyCode,
                            "",
                            drama_id = dramaID,
                            scene = scene
                        )
                    )
                }

                override fun onDismissed(duration: Long, type: BuyMemberType) {
                    mRenewalMembershipPopup = null
                    onContinuePlaying()
                }

                override fun onClose() {
                    super.onClose()
                    onContinuePlaying()
                }

                override fun onRequestPause() = onPausePlayback()
            })?.show()
    }

    fun showNewMembershipManagement2(dramaID: String, scene: String) {
        val product = DiscountRateCalculator.currentProduct() ?: return
        mRenewalMembershipPopup =
            RenewalMembershipPopup.createPopup(this, product, object : PopupCallback {
                override fun onPurchaseClick(selected: ProductUiBean) {
                    goPurchase(selected,
                        CommodityToolsCategoryBean(
                            subscription_module = "sub_popup",
                            product_id = product.productId ,
                            currency_code = product.currencyCode,
                            "",
                            drama_id = dramaID,
                            scene = scene
                        )
                    )
                }

                override fun onDismissed(duration: Long, type: BuyMemberType) {
                    mRenewalMembershipPopup = null
                    onContinuePlaying()
                }

                override fun onClose() {
                    super.onClose()
                    onContinuePlaying()
                }

                override fun onRequestPause() = onPausePlayback()
            })?.show()
    }

    /**
     * true selects the success message and false the failure one, and the string resource id comes
     * from VipEnumUtils.purchaseResultMessage.
     */
    fun showPurchaseResultToast(flag: Boolean) {
        Toast.makeText(this, getString(VipEnumUtils.purchaseResultMessage(flag)), Toast.LENGTH_SHORT).show()
    }

    companion object {
        private fun handleProductList(activity: BaseActivity, productList: List<ProductUiBean>) {
            // requestSku is passed as a callback that asks PurchaseManager for each sku with the
            // flag set to true. Once the fetch completes, the activity's mVipEnum is recomputed.
            PurchaseManager.fetchProducts(this::requestSku) {
                refreshVipEnum(activity)
            }
        }

        private fun refreshVipEnum(activity: BaseActivity) {
            // The membership level is derived only from the current countdown timestamp.
            activity.mVipEnum = VipEnumUtils.fromTimestamp(CountdownTimestamps.current())
        }

        private fun requestSku(sku: String) {
            PurchaseManager.requestProduct(sku, true)
        }
    }
}
