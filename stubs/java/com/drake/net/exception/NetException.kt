// Stand-in for drake Net (not served): the errors a request ends with.
package com.drake.net.exception

import okhttp3.Request
import okhttp3.Response

/** A request that failed: no connection, a bad HTTP status, or a body that could not be converted. */
open class NetException(
    val request: Request?,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause) {
    override fun toString(): String = "${javaClass.simpleName}(${request?.url}): $message"
}

/** The server answered with a status outside 2xx. */
class ResponseException(val response: Response, message: String? = null, cause: Throwable? = null) :
    NetException(response.request, message ?: "HTTP ${response.code}", cause)

/** The body could not be turned into the requested type. */
class ConvertException(val response: Response, message: String? = null, cause: Throwable? = null) :
    NetException(response.request, message, cause)
