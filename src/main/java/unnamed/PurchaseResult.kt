package unnamed

import com.android.billingclient.api.Purchase

/** What a purchase flow ended with: the product, Play's response code and message, and the purchases it reported. */
class PurchaseResult {
    var productId: String = ""
    var responseCode: Int = 0
    var descript: String? = null
    var purchases: List<Purchase?>? = null

    /**
     * Skips null entries. Returns null when the list is null, empty or holds only nulls.
     */
    fun firstPurchase(): Purchase? = purchases?.firstOrNull { it != null }
}
