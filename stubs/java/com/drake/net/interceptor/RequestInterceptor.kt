// Stand-in for drake Net (not served): a hook that sees every request before it is built.
package com.drake.net.interceptor

import com.drake.net.request.BaseRequest

fun interface RequestInterceptor {
    fun intercept(request: BaseRequest)
}
