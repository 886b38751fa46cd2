package unnamed

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/** Tries a call again (up to [maxRetries] times) when the connection fails. */
class RetryInterceptor @JvmOverloads constructor(private val maxRetries: Int = 2) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // With the default of 2, a failing call is tried 3 times in all.
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                // A cancelled call is not tried again, and exceptions other than IOException pass
                // straight out.
                if (++attempt > maxRetries || chain.call().isCanceled()) throw e
            }
        }
    }
}
