// Stand-in for Google Play Billing's com.android.billingclient.api.AcknowledgePurchaseResponseListener (Play Billing, not served here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
