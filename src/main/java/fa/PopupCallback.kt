package fa

import com.albemex.drama.newui.bean.BuyMemberType
import com.albemex.drama.newui.bean.ProductUiBean
import listener.CommodityPopupListener

/**
 * What a page does with a renewal or membership popup: a shown popup pauses playback, its pay
 * button starts the purchase.
 */
interface PopupCallback : CommodityPopupListener {
    fun onPurchaseClick(selected: ProductUiBean)
    fun onDismissed(duration: Long, type: BuyMemberType)
    override fun onClose() {}
    fun onRequestPause() {}

    override fun onShow() = onRequestPause()
    override fun onBuyClicked(product: ProductUiBean) = onPurchaseClick(product)
}
