/* Stand-in for Google Play Billing's Purchase: a purchase completed through the stand-in billing
 * flow (only after a test's own BillingClient.StandIn.setNextPurchase call). */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    public interface PurchaseState { int UNSPECIFIED_STATE = 0, PURCHASED = 1, PENDING = 2; }

    private final String orderId, purchaseToken, productId;
    final String productType;
    private final AccountIdentifiers accountIdentifiers;
    private final long purchaseTime;
    boolean acknowledged, consumed;

    Purchase(String orderId, String purchaseToken, String productId, String productType,
             String obfuscatedAccountId, long purchaseTime) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.productType = productType;
        this.accountIdentifiers = obfuscatedAccountId == null ? null : new AccountIdentifiers(obfuscatedAccountId);
        this.purchaseTime = purchaseTime;
    }

    public String getOrderId() { return orderId; }
    public String getPurchaseToken() { return purchaseToken; }
    public List<String> getProducts() { return Collections.singletonList(productId); }
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    public boolean isAcknowledged() { return acknowledged; }
    public long getPurchaseTime() { return purchaseTime; }
    public AccountIdentifiers getAccountIdentifiers() { return accountIdentifiers; }

    @Override public String toString() { return "Purchase{" + orderId + ", " + productId + ", " + purchaseToken + "}"; }
}
