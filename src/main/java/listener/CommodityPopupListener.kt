package listener

import com.albemex.drama.newui.bean.ProductUiBean

/** Callbacks of the renewal and membership popups. */
interface CommodityPopupListener {
    fun onShow()
    fun onBuyClicked(product: ProductUiBean)
    fun onClose()
}
