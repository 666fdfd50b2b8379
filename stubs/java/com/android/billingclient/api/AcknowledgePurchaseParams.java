/* Stand-in for Google Play Billing's AcknowledgePurchaseParams: the purchase token to act on. */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    final String purchaseToken;
    AcknowledgePurchaseParams(String token) { purchaseToken = token; }
    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String token;
        public Builder setPurchaseToken(String purchaseToken) { token = purchaseToken; return this; }
        public AcknowledgePurchaseParams build() {
            if (token == null) throw new IllegalArgumentException("Purchase token must be set");
            return new AcknowledgePurchaseParams(token);
        }
    }
}
