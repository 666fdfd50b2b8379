/* Stand-in for Google Play Billing (the Play Store cannot run here): a client that connects at
 * once, answers only products and purchases that a test's own call set through BillingClient.StandIn,
 * and otherwise behaves as an unpaid user who cancels the purchase sheet. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1, OK = 0, USER_CANCELED = 1, SERVICE_UNAVAILABLE = 2,
            ITEM_UNAVAILABLE = 4, DEVELOPER_ERROR = 5, ERROR = 6, ITEM_ALREADY_OWNED = 7,
            ITEM_NOT_OWNED = 8, NETWORK_ERROR = 12;
    }

    public interface ProductType { String SUBS = "subs"; String INAPP = "inapp"; }

    /** Test-only holder: what the "store" offers and which purchases the "user" will complete. */
    public static final class StandIn {
        static final Map<String, ProductDetails> products = new LinkedHashMap<>();
        static final Set<String> nextPurchases = new HashSet<>();
        static final List<Purchase> purchases = new ArrayList<>();
        static int counter;

        /** Offers a product; for subscriptions each offer token becomes one subscription offer. */
        public static synchronized ProductDetails addProduct(String productId, String productType, String... offerTokens) {
            ProductDetails d = new ProductDetails(productId, productType, offerTokens);
            products.put(productId, d);
            return d;
        }

        /** The next billing flow for this product completes with a purchase instead of a cancel. */
        public static synchronized void setNextPurchase(String productId) { nextPurchases.add(productId); }

        /** Purchases made through the stand-in in this process. */
        public static synchronized List<Purchase> purchases() { return new ArrayList<>(purchases); }

        public static synchronized void reset() {
            products.clear(); nextPurchases.clear(); purchases.clear(); counter = 0;
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) { this.context = context; }
        public Builder setListener(PurchasesUpdatedListener l) { listener = l; return this; }
        /**
         * The params are dropped because this stub never makes a pending purchase. The library
         * keeps this setting and uses it in its flows.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams p) { return this; }
        public Builder enableAutoServiceReconnection() { return this; }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;
    private final Handler main = new Handler(Looper.getMainLooper());

    BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(context); }

    public boolean isReady() { return ready; }

    /**
     * Always marks the client ready and posts OK to the main thread. The library binds to the Play
     * Store service, can report a failure, and can report a later disconnect, so
     * onBillingServiceDisconnected is never called here.
     */
    public void startConnection(BillingClientStateListener l) {
        ready = true;
        main.post(() -> l.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() { ready = false; }

    private static BillingResult result(int code, String msg) { return new BillingResult(code, msg); }

    private BillingResult notReady() { return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected."); }

    /**
     * No purchase sheet is shown. Only the first product is used, its outcome is decided here from
     * StandIn and posted to the listener, and OK is returned at once. A bought, unconsumed product
     * gives ITEM_ALREADY_OWNED, one named by setNextPurchase gives OK with a token such as
     * gp-<id>-1, and any other gives USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return notReady();
        List<BillingFlowParams.ProductDetailsParams> list = params.productDetailsParamsList;
        if (list == null || list.isEmpty()) return result(BillingResponseCode.DEVELOPER_ERROR, "No product details.");
        ProductDetails d = list.get(0).productDetails;
        final BillingResult r;
        final List<Purchase> bought;
        synchronized (StandIn.class) {
            boolean owned = false;
            for (Purchase p : StandIn.purchases) owned |= !p.consumed && p.getProducts().contains(d.getProductId());
            if (owned) {
                r = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
                bought = null;
            } else if (StandIn.nextPurchases.remove(d.getProductId())) {
                int n = ++StandIn.counter;
                Purchase p = new Purchase("gp-" + d.getProductId() + "-" + n, d.getProductId(), d.getProductType(),
                        params.obfuscatedAccountId);
                StandIn.purchases.add(p);
                r = result(BillingResponseCode.OK, "");
                bought = new ArrayList<>(Collections.singletonList(p));
            } else {
                r = result(BillingResponseCode.USER_CANCELED, "User canceled.");
                bought = null;
            }
        }
        main.post(() -> listener.onPurchasesUpdated(r, bought));
        return result(BillingResponseCode.OK, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        if (!ready) { l.onProductDetailsResponse(notReady(), new ArrayList<>()); return; }
        List<ProductDetails> out = new ArrayList<>();
        synchronized (StandIn.class) {
            for (QueryProductDetailsParams.Product p : params.productList) {
                ProductDetails d = StandIn.products.get(p.productId);
                if (d != null && d.getProductType().equals(p.productType)) out.add(d);
            }
        }
        l.onProductDetailsResponse(result(BillingResponseCode.OK, ""), out);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        if (!ready) { l.onQueryPurchasesResponse(notReady(), new ArrayList<>()); return; }
        List<Purchase> out = new ArrayList<>();
        synchronized (StandIn.class) {
            for (Purchase p : StandIn.purchases) if (!p.consumed && p.productType.equals(params.productType)) out.add(p);
        }
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), out);
    }

    private static Purchase find(String token) {
        for (Purchase p : StandIn.purchases) if (!p.consumed && p.getPurchaseToken().equals(token)) return p;
        return null;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        if (!ready) { l.onConsumeResponse(notReady(), params.purchaseToken); return; }
        Purchase p;
        synchronized (StandIn.class) { p = find(params.purchaseToken); if (p != null) p.consumed = true; }
        l.onConsumeResponse(p != null ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token."), params.purchaseToken);
    }
}
