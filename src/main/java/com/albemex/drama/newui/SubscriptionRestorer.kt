package com.albemex.drama.newui

import com.albemex.drama.newui.bean.NewUserInfBean

/**
 * Asks the server to give this user the subscription behind any of the given purchase tokens.
 */
object SubscriptionRestorer {

    fun restoreSubscription(purchaseTokens: String, callback: (NewUserInfBean?, Long) -> Unit) {
        val json = PurchaseVerifier.userJson().put("purchase_tokens", purchaseTokens)
        PurchaseVerifier.post("api/pay/v1/google/restore/", json) { bean, _ ->
            callback(bean, bean?.psus ?: System.currentTimeMillis())
        }
    }
}
