package unnamed

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * The Google Play billing set-up that the purchase flows share: the app's connection to Play (start), which
 * tells its callback the connection state, the details of the products asked for and the purchases Play reports.
 */
class DebugConfig : BillingClientStateListener, PurchasesUpdatedListener {

    /** told whether the connection to Google Play stands */
    interface Callback {
        fun onGooglePlayState(isConnected: Boolean)
    }

    /**
     * This stays null until start runs. Until then, queries return without calling back.
     */
    private var billingClient: BillingClient? = null
    private var callback: Callback? = null
    private var isConnected = false
    private val purchasesListeners = mutableMapOf<String, (BillingResult, List<Purchase>) -> Unit>()

    /** the products found, by id */
    val productDetails = mutableMapOf<String, ProductDetails>()

    /** [isNotifyNow]: the callback is told the current state at once */
    fun setCallback(callback: Callback?, isNotifyNow: Boolean) {
        this.callback = callback
        // The callback is told the state at once only after start has made the client. Before that
        // it waits for onBillingSetupFinished.
        if (isNotifyNow && billingClient != null) callback?.onGooglePlayState(isConnected)
    }

    /** asks Play for the products (id to product type); [isKeepDetails]: the details found are kept in productDetails */
    fun querySkuDetails(products: Array<Pair<String, String>>, isKeepDetails: Boolean, onResult: ((BillingResult, List<ProductDetails>) -> Unit)?) {
        // Without start the query is dropped, and onResult is never called.
        val client = billingClient ?: return
        val params = QueryProductDetailsParams.newBuilder().setProductList(products.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it.first).setProductType(it.second).build()
        }).build()
        client.queryProductDetailsAsync(params) { result, details ->
            val list = details.getProductDetailsList()
            // A later query overwrites the details of the same product id. Nothing here ever
            // removes entries.
            if (isKeepDetails) list.forEach { productDetails[it.productId] = it }
            onResult?.invoke(result, list)
        }
    }

    /** [listener] is told the purchases Play reports of the product type */
    fun setPurchasesListener(productType: String, listener: (BillingResult, List<Purchase>) -> Unit) {
        // There is one listener per product type, so a second one for the same type replaces the
        // first.
        purchasesListeners[productType] = listener
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Only OK counts as connected. Every other code leaves isConnected false.
        isConnected = billingResult.responseCode == BillingClient.BillingResponseCode.OK
        callback?.onGooglePlayState(isConnected)
    }

    override fun onBillingServiceDisconnected() {
        isConnected = false
        callback?.onGooglePlayState(false)
    }

    /** each purchase Play reports goes to the purchase listeners and to PurchaseManager, to be checked */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase?>?) {
        // Play may pass a null list or null entries. Both shrink to an empty or shorter list, so
        // the listeners never see nulls.
        val purchases = list.orEmpty().filterNotNull()
        // Every listener hears every update whatever its product type, failed ones included. Only
        // an OK code hands the purchases to PurchaseManager.
        purchasesListeners.values.forEach { it(billingResult, purchases) }
        if (settings.isSuccessCode(billingResult.responseCode)) {
            purchases.forEach { PurchaseManager.getInstance().onPurchased(PurchaseRecord.from(it)) }
        }
    }

    /** Whether billing steps are logged, the account purchases are made for, and how a response code reads. */
    class Settings {
        val isEnabled: Boolean
            get() = LogUtils.isEnable()

        private val runtime = Runtime()

        fun runtime(): Runtime = runtime

        /** the signed-in user's id, given to Play as the purchase's account */
        fun accountId(): String = UserRepo.getInstance().currentUser()?.userId ?: ""

        fun record(msg: String) = LogUtils.log(TAG, msg)

        /**
         * A null code is never a success.
         */
        fun isSuccessCode(code: Int?): Boolean = code == BillingClient.BillingResponseCode.OK
    }

    /** Where billing callbacks continue (the main thread) and the profile purchases are made for. */
    class Runtime {
        /**
         * MainScope continues work on the main thread and lives as long as this Runtime.
         */
        private val scope: CoroutineScope = MainScope()

        fun scope(): CoroutineScope = scope

        /** one profile per account: the signed-in user's id */
        fun profileId(): String = UserRepo.getInstance().currentUser()?.userId ?: ""
    }

    companion object {
        private const val TAG = "DebugConfig"

        val settings = Settings()

        /**
         * lazy builds the single instance on first use.
         */
        private val sInstance by lazy { DebugConfig() }

        var logEnable: Boolean = false
        /** the account purchases are made for */
        var userId: String = ""

        fun getInstance(): DebugConfig = sInstance

        /** connects to Google Play */
        fun start(context: Context) {
            val config = sInstance
            // A second start is ignored while a client exists, so only one connection is made.
            if (config.billingClient != null) return
            // The application context is used so the singleton holds no activity. Play Billing
            // requires pending purchases to be enabled, and with this setting one-time purchases
            // still awaiting payment are reported as pending.
            config.billingClient = BillingClient.newBuilder(context.applicationContext).setListener(config)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()
            config.billingClient?.startConnection(config)
        }
    }
}
