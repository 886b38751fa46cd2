package unnamed

import com.quatelix.basiclib.utils.LogUtils
import okhttp3.OkHttpClient

/** The steps that finish the app's OkHttp client: retry, request logging, authorization. */
object ClientConfigurator {
    /**
     * Interceptors run in the order they are added, so the order of these calls sets retry,
     * logging and auth order.
     */
    @JvmStatic
    fun withRetry(builder: OkHttpClient.Builder, interceptor: RetryInterceptor): OkHttpClient.Builder =
        builder.addInterceptor(interceptor)

    /** When [enabled], logs each call's method, URL and status under [tag]. */
    @JvmStatic
    @JvmOverloads
    fun withLogging(builder: OkHttpClient.Builder, enabled: Boolean, tag: String = "Net"): OkHttpClient.Builder {
        if (!enabled) return builder
        return builder.addInterceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)
            // Logged after proceed, so the status is known. A call that throws is not logged.
            LogUtils.d(tag, "${request.method} ${request.url} -> ${response.code}")
            response
        }
    }

    /**
     * Adds the AuthInterceptor.
     */
    @JvmStatic
    fun finish(builder: OkHttpClient.Builder, interceptor: AuthInterceptor): OkHttpClient.Builder =
        builder.addInterceptor(interceptor)
}
