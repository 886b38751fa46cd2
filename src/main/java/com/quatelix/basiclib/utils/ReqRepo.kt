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
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Reports the system notification switch ("1111111" on, "0000000" off) through a request of its own: the
     * reminder's openOrCloseRemind holds the reminder's time, which this must not overwrite.
     */
    @JvmOverloads
    fun reportNotifySetting(switch: Boolean, timeRange: String, save2Local: Boolean, callback: ((String?) -> Unit)? = null): Job =
        scope.launch {
            val resp = ReqRepoPostReqInvokeSuspendInlinedPostDefaultClosure1x1(PATH_REPORT_NOTIFY_SETTING, null) {
                json("state" to switch, "timeRange" to timeRange)
            }.invoke(this)
            callback?.invoke(resp?.msg)
        }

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
            callback(resp?.data as D?, resp?.msg)
        }
    }

    companion object {
        /** the notification-state report (guess: the tree names no path) */
        const val PATH_REPORT_NOTIFY_SETTING = "/api/study-user/v1/user/reportNotifySetting"

        private val repo by lazy { ReqRepo() }

        @JvmStatic
        fun getInstance(): ReqRepo = repo
    }
}
