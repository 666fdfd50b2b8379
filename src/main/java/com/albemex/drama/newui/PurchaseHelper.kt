package com.albemex.drama.newui

import android.app.Activity
import androidx.appcompat.app.O0o0O0oooo_2
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.albemex.drama.application.App

object PurchaseHelper {
    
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
        // Packages whose name contains "lulu" get 1111 at once, and no purchase call is made.
        if (!isNotLuluBuild()) {
            callback?.onPurchaseResult(1111)
            return
        }

        val productDetails = productMap[productId]
        // productDetails is null when productId has no entry in productMap. The callback still
        // gets 1112 right after this call.
        O0o0O0oooo_2.OOO0(productDetails)
        callback?.onPurchaseResult(1112)
    }
    
    /**
     * 产品列表加载完成回调
     */
    fun onProductListLoaded(listProduct: List<*>) {
        if (!isNotLuluBuild()) {
            return
        }
    }
    
    /**
     * 检查是否不是Lulu构建
     */
    fun isNotLuluBuild(): Boolean {
        val packageName = App.context.packageName
        // The match is case-sensitive and hits "lulu" anywhere in the package name.
        return !packageName.contains("lulu")
    }
}
