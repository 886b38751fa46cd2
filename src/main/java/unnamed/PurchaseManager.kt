package unnamed

import com.android.billingclient.api.Purchase

/** A Play purchase as the app keeps it to have it checked by the server. */
class PurchaseRecord(
    val productId: String,
    val purchaseToken: String,
    val orderId: String?,
    val packageName: String?,
    val time: Long
) {
    /**
     * The purchase token and package name are left out, so logging a record does not print the
     * token.
     */
    override fun toString() = "PurchaseRecord(productId=$productId, orderId=$orderId, time=$time)"

    companion object {
        /**
         * Only the first product id is kept. A purchase with no products gets an empty productId
         * instead of failing.
         */
        fun from(purchase: Purchase) = PurchaseRecord(
            purchase.products.firstOrNull() ?: "", purchase.purchaseToken, purchase.orderId, purchase.packageName, purchase.purchaseTime
        )
    }
}

/**
 * The app's Play purchases: each one made is handed to the listeners to be checked with the server (verifyPay);
 * the products whose VIP the server granted are told to the VIP observers.
 */
class PurchaseManager {

    /** checks a purchase with the server */
    interface Listener {
        fun onReqPurchaseCheck(thePurchase: PurchaseRecord?)
    }

    private val listeners = mutableListOf<Listener>()
    private val vipObservers = mutableListOf<(String) -> Unit>()

    fun registerListener(listener: Listener) {
        // A listener added twice is kept once, so it is asked to check each purchase only once.
        if (listener !in listeners) listeners.add(listener)
    }

    /** a purchase Play reported: it is checked with the server */
    fun onPurchased(record: PurchaseRecord) {
        // Iterates a copy, so a listener that registers another listener during the call does not
        // break the loop.
        listeners.toList().forEach { it.onReqPurchaseCheck(record) }
    }

    /** the server granted VIP for the product */
    fun onVipLoaded(productId: String) {
        vipObservers.toList().forEach { it(productId) }
    }

    fun addVipObserver(observer: (String) -> Unit) {
        // Observers are not de-duplicated: one added twice is called twice. Removing takes out one
        // occurrence, and only for the same lambda instance.
        vipObservers.add(observer)
    }

    fun removeVipObserver(observer: (String) -> Unit) {
        vipObservers.remove(observer)
    }

    companion object {
        /**
         * Created on first use. Kotlin's lazy is synchronized by default, so all threads get one
         * instance.
         */
        private val sInstance by lazy { PurchaseManager() }

        @JvmStatic
        fun getInstance(): PurchaseManager = sInstance
    }
}
