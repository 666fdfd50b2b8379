package listener

import com.albemex.drama.newui.bean.BuyMemberType
import com.albemex.drama.newui.bean.ProductUiBean

/** Callbacks of the discount coupon popup. */
interface OnCommodityPopupListener {
    fun onOfferTime(seconds: Long, type: BuyMemberType)
    fun onProductSelected(type: ProductUiBean)
}
