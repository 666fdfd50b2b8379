/* Stand-in for Google Play Billing's PendingPurchasesParams (the stand-in never makes pending purchases). */
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    final boolean prepaidPlans, oneTimeProducts;
    PendingPurchasesParams(boolean prepaid, boolean oneTime) { prepaidPlans = prepaid; oneTimeProducts = oneTime; }
    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private boolean prepaid, oneTime;
        public Builder enablePrepaidPlans() { prepaid = true; return this; }
        public Builder enableOneTimeProducts() { oneTime = true; return this; }
        /**
         * Accepts a missing enableOneTimeProducts call; Play Billing's build() throws
         * IllegalArgumentException.
         */
        public PendingPurchasesParams build() { return new PendingPurchasesParams(prepaid, oneTime); }
    }
}
