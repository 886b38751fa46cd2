// Stand-in for Google Play Billing's com.android.billingclient.api.PendingPurchasesParams (Play Billing, not served here).
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    private final boolean oneTimeProducts;
    private final boolean prepaidPlans;

    private PendingPurchasesParams(boolean oneTimeProducts, boolean prepaidPlans) {
        this.oneTimeProducts = oneTimeProducts;
        this.prepaidPlans = prepaidPlans;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean oneTimeProducts;
        private boolean prepaidPlans;

        public Builder enableOneTimeProducts() {
            oneTimeProducts = true;
            return this;
        }

        public Builder enablePrepaidPlans() {
            prepaidPlans = true;
            return this;
        }

        /**
         * Builds without one-time products enabled, whereas Play Billing's builder throws unless
         * enableOneTimeProducts was called.
         */
        public PendingPurchasesParams build() {
            return new PendingPurchasesParams(oneTimeProducts, prepaidPlans);
        }
    }
}
