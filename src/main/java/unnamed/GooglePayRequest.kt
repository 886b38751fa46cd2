/*
 * Drives a single Google Play Billing purchase at a time: attach builds and connects a
 * BillingClient, setProductId and setProductType choose the product, and setListener registers the
 * callback and calls start. start either launches the flow from cached ProductDetails or queries
 * them, and onProductDetailsResponse caches the answer and launches the flow. Purchase updates are
 * either emitted at once or, with autoConsume, acknowledged or consumed first and emitted from a
 * coroutine. The flags connected, queryingDetails and flowPending gate re-entry, and a lost
 * connection is retried after three seconds.
 */
package unnamed

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GooglePayRequest : BillingClientStateListener, PurchasesUpdatedListener,
    ProductDetailsResponseListener {
    /**
     * When true, a successful purchase is acknowledged (subscriptions) or consumed (others) before
     * the listener hears of it.
     */
    var autoConsume: Boolean = false

    private var activityRef: WeakReference<Activity>? = null
    private var billingClient: BillingClient? = null
    private var reconnectJob: Job? = null

    private var connected: Boolean = false
    private var queryingDetails: Boolean = false
    private var flowPending: Boolean = false
    private var billingClientOwned: Boolean = false

    private var productId: String = ""
    private var productType: String = ""
    private var productDetails: ProductDetails? = null

    /**
     * Keyed by productId and filled only by onProductDetailsResponse; no entry is ever removed
     * here. Created on first access without synchronization.
     */
    private val productDetailsCache: MutableMap<String, ProductDetails> by lazy(LazyThreadSafetyMode.NONE) { mutableMapOf() }

    private var listener: ((String, PurchaseResult?) -> Unit)? = null

    /**
     * The Activity is held weakly so it is not retained. The client is built once, from the
     * application context, and billingClientOwned records that this instance built it so release
     * may end its connection. With a null activity no client exists and later billing calls do
     * nothing.
     */
    fun attach(activity: Activity?, connectNow: Boolean = true) = apply {
        this.activityRef = WeakReference(activity)
        if (billingClient == null && activity != null) {
            this.billingClient = BillingClient.newBuilder(activity.applicationContext)
                .setListener(this)
                .enablePendingPurchases(
                    PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .enablePrepaidPlans()
                        .build(),
                )
                .build()
            this.billingClientOwned = true
        }
        if (connectNow) {
            this.startConnection()
        }
    }

    /**
     * 设置商品 ID
     */
    fun setProductId(productId: String) = apply {
        // Clearing stale details on an ID change keeps launchBillingFlow from using the previous
        // product; cached details stay in the map.
        if (productId != this.productId) {
            this.productDetails = null
        }
        this.productId = productId
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val callerClass = DebugConfig.settings
        if (callerClass.isEnabled) {
            Log.i(tag, "--> onBillingSetupFinished() result = $billingResult")
        }
        // Reset first so any non-OK setup leaves the object disconnected; code 0 is the billing OK
        // response.
        connected = false
        if (billingResult.responseCode == 0) {
            connected = true
            reconnectJob?.cancel()
            reconnectJob = null
            // With flowPending still false from construction or start(), a successful connect
            // queries details and may launch the flow without a further call.
            if (!flowPending && !queryingDetails) {
                queryProductDetails()
            }
        }
    }

    /**
     * 服务未正常连接
     */
    override fun onBillingServiceDisconnected() {
        val callerClass = DebugConfig.settings
        if (callerClass.isEnabled) {
            Log.e(tag, "--> onBillingServiceDisconnected() ")
        }
        connected = false
        // Each disconnect schedules one retry after 3000 ms. reconnectJob is nulled before
        // startConnection because startConnection skips while a job is set.
        reconnectJob =
            callerClass.runtime().scope().launch {
                delay(3000L)
                this@GooglePayRequest.reconnectJob = null
                this@GooglePayRequest.startConnection()
            }
    }

    /**
     * 支付完成的回调
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase?>?) {
        val callerClass = DebugConfig.settings
        if (callerClass.isEnabled) {
            Log.d(tag, "--> onPurchasesUpdated() result = $billingResult,purchases = $list")
        }
        // Blocks launchBillingFlow, and the query that setup would otherwise run, until start()
        // clears it.
        flowPending = true
        val responseCode = billingResult.responseCode
        val result = PurchaseResult().apply {
            this.productId = this@GooglePayRequest.productId
            this.responseCode = responseCode
            this.descript = billingResult.debugMessage
            this.purchases = list
        }
        if (this.autoConsume && isSuccess(responseCode)) {
            val find = result.firstPurchase()
            // With no purchase in the list the token is an empty string.
            val token = find?.purchaseToken ?: ""
            if (this.isSubscription()) {
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(token)
                    .build()
                this.billingClient?.acknowledgePurchase(params) { billingResult0 ->
                    this@GooglePayRequest.notifyConsumeResult(result, billingResult0)
                }
            } else {
                val params = ConsumeParams.newBuilder()
                    .setPurchaseToken(token)
                    .build()
                this.billingClient?.consumeAsync(params) { billingResult0, purchaseToken ->
                    this@GooglePayRequest.onConsumeAfterPurchase(result, billingResult0, purchaseToken)
                }
            }
            // Returning here skips the direct emit; handleConsumeResult emits after the
            // acknowledge or consume callback.
            return
        }
        this.emitState(state = "state_purchase", result = result)
    }

    /**
     * 商品数据回调
     */
    override fun onProductDetailsResponse(billingResult: BillingResult, result: QueryProductDetailsResult) {
        // Cleared first so queryProductDetails may run again whatever the outcome.
        this.queryingDetails = false
        val list = result.getProductDetailsList()
        if (billingResult.responseCode == 0 && list.isNotEmpty()) {
            if (list.isNotEmpty()) {
                val first = list.first()
                val productId = first.productId
                // Only the first returned product is cached; the flow starts only if it still
                // matches productId, which may have changed while the query ran.
                this.getDetailsCache()[productId] = first
                if (productId == this.productId) {
                    this.productDetails = first
                    this.launchBillingFlow()
                }
            }
        } else {
            // Failure or an empty list emits stateFailed with a null result and blocks the flow
            // until start().
            this.flowPending = true
            this.emitState(
                state = stateFailed,
                result = null,
            )
            val callerClass = DebugConfig.settings
            if (callerClass.isEnabled) {
                Log.e(tag, "--> onProductDetailsResponse() result = $billingResult,details = $list")
            }
        }
    }

    /**
     * Does nothing when already connected, while a retry is scheduled, or with no client.
     */
    private fun startConnection() {
        if (!this.connected) {
            if (this@GooglePayRequest.reconnectJob == null) {
                this.billingClient?.startConnection(this)
            }
        }
    }

    fun queryProductDetails() {
        // Needs both ID and type non-blank; the type string is passed as given, and only "subs" is
        // treated as a subscription elsewhere.
        if (!this.queryingDetails && this.hasProductConfig()) {
            this.queryingDetails = true
            val params =
            QueryProductDetailsParams.newBuilder().setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder().setProductId(this.productId)
                    .setProductType(
                        this.productType,
                    ).build(),
                ),
            ).build()
            this.billingClient?.queryProductDetailsAsync(params, this)
        }
    }

    /**
     * Clears flowPending so a new flow may launch. When disconnected it only connects, and
     * onBillingSetupFinished then queries details.
     */
    fun start() {
        this.flowPending = false
        if (this.connected) {
            val productDetails = this.getDetailsCache()[this.productId]
            this.productDetails = productDetails
            if (productDetails == null) {
                this.queryProductDetails()
                return
            }
            this.launchBillingFlow()
            return
        }
        this.startConnection()
    }

    /**
     * Returns silently when a flow is blocked, details are missing or belong to another product,
     * or the Activity has been collected.
     */
    fun launchBillingFlow() {
        if (this.flowPending) {
            return
        }
        val details = this.productDetails ?: return
        var currentProductId = details.productId ?: ""
        if (currentProductId != this.productId) {
            return
        }
        val activity = this.activityRef?.get() ?: return
        var offerToken = ""
        // Uses the first subscription offer's token; one-time products have no offers, so the
        // token stays empty.
        details.subscriptionOfferDetails?.takeIf { it.isNotEmpty() }?.let {
            offerToken = it.firstOrNull()?.offerToken ?: ""
        }
        val list = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
                .setOfferToken(offerToken)
                .build(),
        )
        val callerClass = DebugConfig.settings
        val build =
            BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(callerClass.accountId())
                .setObfuscatedProfileId(callerClass.runtime().profileId())
                .setProductDetailsParamsList(list)
                .build()
        val launchBillingFlow =
            this.billingClient?.launchBillingFlow(activity, build)
        // With no client the response code is null and the outcome rests on isSuccessCode. On
        // failure stateFailed is emitted and further flows are blocked until start().
        if (!isSuccess(launchBillingFlow?.responseCode)) {
            this.flowPending = true
            this.emitState(
                state = stateFailed,
                result = null,
            )
            return
        }
        // The purchase result arrives later through onPurchasesUpdated.
        this.flowPending = false
    }

    fun setProductType(productType: String) = apply {
        if (productType != this.productType) {
            this.productDetails = null
        }
        this.productType = productType
    }

    /**
     * The returned purchaseToken is not used.
     */
    private fun onConsumeAfterPurchase(result: PurchaseResult, billingResult: BillingResult, purchaseToken: String) =
        handleConsumeResult(billingResult, result)

    fun emitState(state: String, result: PurchaseResult?) {
        this.listener?.invoke(state, result)
    }

    fun isSubscription() = productType == "subs"

    fun hasProductConfig() = productId.isNotBlank() && productType.isNotBlank()

    fun handleConsumeResult(billingResult: BillingResult, result: PurchaseResult) {
        // Overwrites the purchase's response code with the acknowledge or consume code, so
        // listeners see the later outcome.
        result.responseCode = billingResult.responseCode
        val code = billingResult.responseCode
        val callerClass = DebugConfig.settings
        var settings = stateSuccess
        if (!isSuccess(code)) {
            val consume = DebugConfig.settings
            if (consume.isEnabled) {
                Log.e(tag, "--> handleConsumeResult() result = $billingResult")
            }
            // A failed acknowledge or consume is reported as "stage_consume" while the result
            // still carries the purchases.
            settings = "stage_consume"
        }
        // The listener runs inside the coroutine scope from DebugConfig, not on the billing
        // callback's thread.
        callerClass.runtime().scope().launch {
            this@GooglePayRequest.emitState(state = settings, result = result)
        }
    }

    fun release(endConnection: Boolean) {
        reconnectJob?.cancel()
        // A client this instance did not build is left connected; either way it is dropped, so
        // later start() calls do nothing. activityRef is kept.
        if (billingClientOwned && endConnection) {
            billingClient?.endConnection()
        }
        billingClient = null
        listener = null
    }

    fun setListener(l: (String, PurchaseResult?) -> Unit) {
        listener = l
        // Registering the listener starts work at once: connecting, querying details, or launching
        // the flow.
        start()
    }

    private fun notifyConsumeResult(result: PurchaseResult, b0: BillingResult) =
        this.handleConsumeResult(billingResult = b0, result = result)

    fun getDetailsCache(): MutableMap<String, ProductDetails> = productDetailsCache

    companion object {

        /**
         * Equals the state emitted for purchases without auto-consume, so the state alone does not
         * tell whether consumption ran.
         */
        val stateSuccess = "state_purchase"
        val stateFailed = "state_flow_start"


        private val tag = "AGooglePayRequest"

        fun create2(activity: Activity): GooglePayRequest {
            return GooglePayRequest().attach(activity)
        }

        fun log(string: String) = DebugConfig.settings.record(string)

        /**
         * Success is decided by isSuccessCode here, while setup and detail responses compare the
         * code with 0 directly.
         */
        fun isSuccess(integer: Int?) = DebugConfig.settings.isSuccessCode(integer)
    }
}
