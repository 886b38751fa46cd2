// Stand-in for Google Play Billing's com.android.billingclient.api.ProductDetailsResponseListener (Play Billing, not served here).
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
