/* Stand-in for Google Play Billing's ProductDetails: a product offered by the stand-in store, made by
 * BillingClient.StandIn.addProduct; subscriptions carry one offer per offer token given. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails {
    private final String productId, productType;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String productId, String productType, String... offerTokens) {
        this.productId = productId;
        this.productType = productType;
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            offers = new ArrayList<>();
            for (String t : offerTokens) offers.add(new SubscriptionOfferDetails(t));
        } else {
            offers = null;
        }
    }

    public String getProductId() { return productId; }
    public String getProductType() { return productType; }
    /** Null for one-time products, as in the real library. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return offers; }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        SubscriptionOfferDetails(String offerToken) { this.offerToken = offerToken; }
        public String getOfferToken() { return offerToken; }
    }

    @Override public String toString() { return "ProductDetails{" + productId + ", " + productType + "}"; }
}
