// Stand-in for Google Play Billing's com.android.billingclient.api.Purchase (Play Billing, not served here): a purchase and its token.
package com.android.billingclient.api;

public class Purchase {
    private final String purchaseToken;

    Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
