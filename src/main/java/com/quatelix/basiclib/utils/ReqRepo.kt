package com.quatelix.basiclib.utils

import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.VipInfos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The app-wide requests that outlive a screen; each runs one of the ReqRepo*Closure request bodies. */
class ReqRepo private constructor() {
    /**
     * SupervisorJob keeps one failed request from cancelling the scope or the other requests. Main
     * makes each callback run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Switches the study reminder on/off for the given days ("1111111" = every day). */
    @JvmOverloads
    fun reportNotifySetting(switch: Boolean, timeRange: String, save2Local: Boolean, callback: ((String?) -> Unit)? = null): Job =
        scope.launch(block = ReqRepoUpdateRemindStateClosure(save2Local, callback, switch, timeRange))

    /** Has the server check a Play purchase; [callback] gets the VIP period it grants. */
    @JvmOverloads
    fun reqPurchaseCheck(
        purchaseToken: String,
        productId: String,
        orderId: String?,
        packageName: String?,
        purchaseTime: Long,
        source: Int = 0,
        callback: ((VipInfos?) -> Unit)? = null
    ): Job {
        // Rebuilds the purchase JSON from its fields. A null orderId or packageName is left out,
        // because JSONObject.put with a null value removes the key.
        val originalJson = JSONObject()
            .put("orderId", orderId).put("packageName", packageName).put("productId", productId)
            .put("purchaseTime", purchaseTime).put("purchaseToken", purchaseToken).toString()
        return scope.launch(block = ReqRepoVerifyPayClosure(callback, productId, orderId.orEmpty(), purchaseToken, "", originalJson, source))
    }

    /** Posts [params] as JSON to [path]; [callback] gets the response's data and message. */
    @Suppress("UNCHECKED_CAST")
    fun <D : Any> postReq(path: String, params: Map<String, Any?>, callback: (D?, String?) -> Unit) {
        scope.launch {
            val resp: BaseApiRespBean<Any?>? =
                ReqRepoPostReqInvokeSuspendInlinedPostDefaultClosure1x1(path, null) { json(params) }.invoke(this)
            // The cast to D is unchecked, so a wrong D fails only where the caller uses the value.
            // A null response gives (null, null).
            callback(resp?.data as D?, resp?.msg)
        }
    }

    companion object {
        /**
         * lazy creates the single instance, and its scope, on the first getInstance() call.
         */
        private val repo by lazy { ReqRepo() }

        @JvmStatic
        fun getInstance(): ReqRepo = repo
    }
}
