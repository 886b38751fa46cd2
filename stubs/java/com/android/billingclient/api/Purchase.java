// Stand-in for Google Play Billing's com.android.billingclient.api.Purchase (Play Billing, not served here): a purchase,
// read from its JSON as Play gives it (orderId, packageName, productId, purchaseTime, purchaseToken).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String purchaseToken;
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        this.originalJson = "{}";
        this.signature = "";
        this.json = new JSONObject();
    }

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
        // Only purchaseToken is read, whereas Play Billing also takes the token from a "token"
        // field.
        this.purchaseToken = json.optString("purchaseToken");
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return json.optString("orderId", null);
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public List<String> getProducts() {
        // Only a single productId is read, whereas Play Billing also reads a productIds array.
        return json.has("productId") ? Collections.singletonList(json.optString("productId")) : Collections.emptyList();
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
