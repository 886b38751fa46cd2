package unnamed

import com.android.billingclient.api.BillingClient
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** The Google Play billing set-up that the purchase flows share. */
class DebugConfig {

    /** Whether billing steps are logged, the account purchases are made for, and how a response code reads. */
    class Settings {
        val isEnabled: Boolean
            get() = LogUtils.isEnable()

        private val runtime = Runtime()

        fun runtime(): Runtime = runtime

        /** the signed-in user's id, given to Play as the purchase's account */
        fun accountId(): String = UserRepo.getInstance().currentUser()?.userId ?: ""

        fun record(msg: String) = LogUtils.log(TAG, msg)

        fun isSuccessCode(code: Int?): Boolean = code == BillingClient.BillingResponseCode.OK
    }

    /** Where billing callbacks continue (the main thread) and the profile purchases are made for. */
    class Runtime {
        private val scope: CoroutineScope = MainScope()

        fun scope(): CoroutineScope = scope

        /** one profile per account: the signed-in user's id */
        fun profileId(): String = UserRepo.getInstance().currentUser()?.userId ?: ""
    }

    companion object {
        private const val TAG = "DebugConfig"

        val settings = Settings()
    }
}
