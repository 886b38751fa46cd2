package unnamed

import com.quatelix.basiclib.dao.UserRepo
import okhttp3.Interceptor
import okhttp3.Response

/** A 401 answer means the login has expired: the saved token is dropped. */
class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // A user without a login changes nothing. The 401 response still goes back to the caller
        // either way.
        if (response.code == 401) {
            val repo = UserRepo.getInstance()
            repo.currentUser()?.let {
                it.token = null
                repo.saveUser(it)
            }
        }
        return response
    }
}
