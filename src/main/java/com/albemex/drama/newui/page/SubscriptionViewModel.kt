package com.albemex.drama.newui.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.albemex.drama.data.VipEnum
import com.albemex.drama.data.VipGearPosition
import com.albemex.drama.newui.PurchaseManager
import com.albemex.drama.newui.bean.BuyMemberType
import com.albemex.drama.newui.bean.ProductUiBean
import com.albemex.drama.newui.bean.SuConfig
import com.albemex.drama.utils.CountdownTimestamps
import com.albemex.drama.utils.parseVipKey
import kotlinx.coroutines.launch
import remoteconfig.RemoteConfigManager

/** The products and selection of the VIP subscription page. */
class SubscriptionViewModel : ViewModel() {
    val couponConfig: SuConfig = RemoteConfigManager.getSuConfig()
    val memberType = MutableLiveData(BuyMemberType.WEEK)
    val weekProduct = MutableLiveData<ProductUiBean>()
    val monthProduct = MutableLiveData<ProductUiBean>()
    val loadingState = MutableLiveData<Boolean>()
    val errorState = MutableLiveData<Boolean>()

    private var products: List<ProductUiBean> = emptyList()
    private var gear = VipGearPosition.week

    /** Loads the products; onSubscribed runs when the stored, unexpired VIP state is a subscription. */
    fun loadData(onSubscribed: () -> Unit) {
        loadingState.value = true
        errorState.value = false
        viewModelScope.launch {
            products = PurchaseManager.loadProducts()
            loadingState.value = false
            if (products.isEmpty()) {
                errorState.value = true
            } else {
                selectGear(gear, false)
            }
            val vip = parseVipKey(CountdownTimestamps.vipKey())
            if (vip == VipEnum.AUTO || vip == VipEnum.NON_AUTOMATIC_RENEWAL) onSubscribed()
        }
    }

    /** Shows the products of the gear; with selectType its length also becomes the selected one. */
    fun selectGear(position: VipGearPosition, selectType: Boolean = true) {
        gear = position
        val week = position == VipGearPosition.week || position == VipGearPosition.week_cheaper
        (productFor(if (week) position else VipGearPosition.week))?.let { weekProduct.value = it }
        (productFor(if (week) VipGearPosition.month else position))?.let { monthProduct.value = it }
        if (selectType) memberType.value = if (week) BuyMemberType.WEEK else BuyMemberType.MONTH
    }

    /** The product of a gear; a cheaper gear without its own product falls back to the plain one. */
    fun productFor(position: VipGearPosition): ProductUiBean? {
        val base = if (position == VipGearPosition.week_cheaper) VipGearPosition.week
        else if (position == VipGearPosition.month_cheaper) VipGearPosition.month else position
        return products.firstOrNull { it.productType == position.name }
            ?: products.firstOrNull { it.productType == base.name }
    }

    /** Prices roll to their new value when a cheaper gear replaces the plain one. */
    fun priceFormat(): Boolean = gear == VipGearPosition.week_cheaper || gear == VipGearPosition.month_cheaper
}
