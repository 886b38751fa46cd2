/*
 * Sends a Google Play purchase's identifiers to a verification endpoint and passes the returned
 * VipInfos to the callback. When the result has a positive vipEndTime, the cached current user is
 * marked as VIP with the end and begin times and saved. Nothing is stored when there is no current
 * user.
 */
package com.quatelix.basiclib.utils

import com.drake.net.Post
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.VipInfos
import kotlinx.coroutines.CoroutineScope

/**
 * 谷歌验证支付
 * [callback] 将请求回来的支付结果带回到外面
 */
class ReqRepoVerifyPayClosure(
    val callback: ((VipInfos?) -> Unit)?,
    val productId: String,
    val orderId: String,
    val purchaseToken: String,
    val signture: String,
    val originalJson: String,
    val source: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resp: BaseApiRespBean<VipInfos>? = scope.Post<BaseApiRespBean<VipInfos>>("/api/study-core/v1/order/googlePay/verifyPay") {
            json("productId" to productId,
                "googleOrderId" to orderId,
                "purchaseToken" to purchaseToken,
                "signture" to signture,
                "originalJson" to originalJson,
                "source" to source)
        }.await()
        // A null response or null data gives null here, and the callback still receives it.
        val vipInfo = resp?.data
        //解析到VIP信息就要更新本地缓存数据
        val endTime = vipInfo?.vipEndTime ?: 0L
        // A missing or zero end time becomes 0 and skips the update, so a failed verification
        // leaves the user's VIP fields untouched.
        if (endTime > 0L) {
            with(UserRepo.getInstance()) {
                val user = currentUser() ?: return@with
                user.apply {
                    isVip = true
                    vipEndTime = endTime
                    // A missing begin time is stored as 0.
                    vipStartTime = vipInfo?.vipBeginTime ?: 0L
                }
                saveUser(user)
            }
        }
        // Called after any save, whether or not anything was stored.
        callback?.invoke(vipInfo)
    }
}
