/* Stand-in for Google Play Billing's QueryProductDetailsParams: the product ids and types asked for. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    final List<Product> productList;
    QueryProductDetailsParams(List<Product> list) { productList = list; }
    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<Product> list;
        public Builder setProductList(List<Product> productList) { list = new ArrayList<>(productList); return this; }
        /**
         * Products of mixed types pass here, but the library's build rejects a list whose product
         * types differ. queryProductDetailsAsync then returns only the products whose stored type
         * matches the one asked for.
         */
        public QueryProductDetailsParams build() {
            if (list == null || list.isEmpty()) throw new IllegalArgumentException("Product list must be set to a non empty list.");
            return new QueryProductDetailsParams(list);
        }
    }

    public static final class Product {
        final String productId, productType;
        Product(String id, String type) { productId = id; productType = type; }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private String id, type;
            public Builder setProductId(String productId) { id = productId; return this; }
            public Builder setProductType(String productType) { type = productType; return this; }
            public Product build() {
                if (id == null) throw new IllegalArgumentException("Product id must be provided.");
                if (type == null) throw new IllegalArgumentException("Product type must be provided.");
                return new Product(id, type);
            }
        }
    }
}
