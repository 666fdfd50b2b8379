/* Stand-in for Google Play Billing's Purchase: a purchase completed through the stand-in billing
 * flow (only after a test's own BillingClient.StandIn.setNextPurchase call). */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    public interface PurchaseState { int UNSPECIFIED_STATE = 0, PURCHASED = 1, PENDING = 2; }

    private final String purchaseToken, productId;
    final String productType;
    private final AccountIdentifiers accountIdentifiers;
    boolean consumed;

    Purchase(String purchaseToken, String productId, String productType,
             String obfuscatedAccountId) {
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.productType = productType;
        this.accountIdentifiers = obfuscatedAccountId == null ? null : new AccountIdentifiers(obfuscatedAccountId);
    }

    public String getPurchaseToken() { return purchaseToken; }
    public List<String> getProducts() { return Collections.singletonList(productId); }
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    /** Consuming a purchase acknowledges it; the stand-in has no other acknowledgement. */
    public boolean isAcknowledged() { return consumed; }
    public AccountIdentifiers getAccountIdentifiers() { return accountIdentifiers; }
}
