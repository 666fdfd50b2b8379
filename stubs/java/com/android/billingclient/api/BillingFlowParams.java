/* Stand-in for Google Play Billing's BillingFlowParams: the products and account id of one purchase flow. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParamsList;
    final String obfuscatedAccountId;

    BillingFlowParams(List<ProductDetailsParams> list, String accountId) {
        productDetailsParamsList = list;
        obfuscatedAccountId = accountId;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<ProductDetailsParams> list;
        private String accountId;
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> l) { list = new ArrayList<>(l); return this; }
        public Builder setObfuscatedAccountId(String id) { accountId = id; return this; }
        /**
         * build accepts a missing or empty product list, which launchBillingFlow then answers with
         * DEVELOPER_ERROR. The library's build throws for such a list.
         */
        public BillingFlowParams build() { return new BillingFlowParams(list, accountId); }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;
        final String offerToken;
        ProductDetailsParams(ProductDetails d, String t) { productDetails = d; offerToken = t; }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails details;
            private String token;
            public Builder setProductDetails(ProductDetails d) { details = d; return this; }
            public Builder setOfferToken(String t) { token = t; return this; }
            public ProductDetailsParams build() {
                if (details == null) throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                return new ProductDetailsParams(details, token);
            }
        }
    }
}
