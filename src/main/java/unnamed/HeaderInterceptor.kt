package unnamed

import com.quatelix.basiclib.dao.UserRepo
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the headers every request carries: app language, the user's token, app version, platform. */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header("lang", AppConfig.languageCode)
            .header("version", AppConfig.appVersionName)
            .header("platform", "android")
        // A token header is sent only when a current user has a non-empty token. header() replaces
        // any earlier value under that name.
        UserRepo.getInstance().currentUser()?.token?.takeIf { it.isNotEmpty() }?.let { builder.header("token", it) }
        return chain.proceed(builder.build())
    }
}
