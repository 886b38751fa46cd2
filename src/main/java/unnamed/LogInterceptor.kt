package unnamed

import com.quatelix.basiclib.utils.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/** Logs request and response bodies (up to the given sizes) while [enabled]. */
class LogInterceptor @JvmOverloads constructor(
    private val enabled: Boolean,
    private val maxRequestSize: Long = 4096L,
    private val maxResponseSize: Long = 4096L
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!enabled) return chain.proceed(request)
        val body = request.body?.let { b -> Buffer().also { b.writeTo(it) }.readUtf8() }.orEmpty()
        LogUtils.d(TAG, "--> ${request.method} ${request.url} ${body.take(maxRequestSize.toInt())}")
        val response = chain.proceed(request)
        val peek = response.peekBody(maxResponseSize).string()
        LogUtils.d(TAG, "<-- ${response.code} ${request.url} $peek")
        return response
    }

    private companion object {
        const val TAG = "NetLog"
    }
}
