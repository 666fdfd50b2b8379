/*
 * Holds each price both as display text and as a Long, plus an optional billing ProductDetails
 * that may be null.
 */
package com.albemex.drama.newui.bean

import androidx.annotation.Keep
import com.android.billingclient.api.ProductDetails

/**
 * Only currencyCode and freeTime have defaults, so callers may omit them.
 */
@Keep
data class ProductUiBean(
    val commodityCode: String,
    val productId: String,
    val originalPrice: String,
    val originalPriceNumber: Long,
    val discountedPrice: String,//售卖价格
    val discountedPriceNumber: Long,//售卖价格
    val productType: String,
    val commodityGrouping: Int,//套餐分组
    val mProductDetails: ProductDetails?,
    val currencyCode: String = "",//币种
    val freeTime: Long = -1,
)
