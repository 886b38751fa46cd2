package unnamed

import okhttp3.OkHttpClient

/** Hands out the builder of the app's OkHttp client; reset() drops it once the client is built. */
class HttpClientFactory {
    companion object {
        private var builder: OkHttpClient.Builder? = null

        /**
         * The same builder is returned on every call until reset(), so settings added by different
         * callers pile up on one builder.
         */
        fun createBuilder(): OkHttpClient.Builder = builder ?: OkHttpClient.Builder().also { builder = it }

        fun reset() {
            builder = null
        }
    }
}
