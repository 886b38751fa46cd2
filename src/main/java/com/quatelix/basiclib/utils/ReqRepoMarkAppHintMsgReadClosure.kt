/*
 * Marks app hint messages of one messageType as read. A JSON body holding messageType is posted
 * through MarkAppHintMsgReadPost on the IO dispatcher under a fresh SupervisorJob, so the request
 * is not a child of the scope's job, and invoke waits for it without using the reply.
 */
package com.quatelix.basiclib.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest

public class ReqRepoMarkAppHintMsgReadClosure(
  public val messageType: Int,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val block: BodyRequest.() -> Unit = {
      json("messageType" to messageType)
    }
    // 在 IO 线程异步发起请求，并等待结果
    val deferred = NetDeferred(
      scope.async(
        Dispatchers.IO + SupervisorJob(),
        block = MarkAppHintMsgReadPost("/api/study-user/v1/user/markAppMessageRead", null, block),
      )
    )
    deferred.await()
  }
}
