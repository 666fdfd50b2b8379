package com.albemex.drama.newui

import com.albemex.drama.newui.bean.NewUserInfBean

/**
 * Purchase states. BillingManager publishes Idle, Connected, Canceled, Verified and Error;
 * PurchaseManager turns them into the page states Loading … Cancelled that BaseActivity handles.
 */
sealed class PurchaseResult {
    object Idle : PurchaseResult()
    object Connected : PurchaseResult()
    object Canceled : PurchaseResult()
    data class Verified(val bean: NewUserInfBean) : PurchaseResult()
    data class Error(val reason: String) : PurchaseResult()

    object Loading : PurchaseResult()
    object ProductsLoaded : PurchaseResult()
    object ShowRenewal : PurchaseResult()
    object Refresh : PurchaseResult()
    object Success : PurchaseResult()
    object Failure : PurchaseResult()
    object Cancelled : PurchaseResult()
}
