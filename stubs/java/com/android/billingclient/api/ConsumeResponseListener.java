// Stand-in for Google Play Billing's com.android.billingclient.api.ConsumeResponseListener (Play Billing, not served here).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
