/*
 * Asks the backend whether a newer app version exists and opens the update page when one does.
 * sendEvent ignores every event but the check and launches a coroutine on an app-wide scope. The
 * coroutine posts the app's version and platform and waits for the reply. It then compares the
 * reply's version with the app's through isNewer, and only a newer one shows the page. A failed
 * request or a reply that cannot be read is logged and dropped.
 */
package unnamed

import com.drake.net.Post
import com.garnora.chinesia.model.AppUpdateData
import com.garnora.chinesia.ui.HandleAppUpdateView
import com.quatelix.basiclib.LingoPopApplication
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** App-wide events of the update check: "checkAppUpdate" asks the backend for the latest version. */
object AppUpdateChecker {
    const val EVENT_CHECK = "checkAppUpdate"
    const val PATH_CHECK_UPDATE = "/api/study-user/v1/app/checkUpdate"

    /**
     * SupervisorJob keeps one failed check from cancelling the scope, so later checks can still
     * launch. Main is the dispatcher, so the update page is shown on the UI thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** on [EVENT_CHECK]: when the backend's version is newer than the app's, the update page opens */
    @JvmStatic
    fun sendEvent(event: String) {
        if (event != EVENT_CHECK) return
        scope.launch {
            try {
                val bean = Post<BaseApiRespBean<AppUpdateData?>>(PATH_CHECK_UPDATE) {
                    json("version" to AppConfig.appVersionName, "platform" to "android")
                }.await()
                val data = bean.data ?: return@launch
                if (isNewer(data.versionInfo, AppConfig.appVersionName)) {
                    HandleAppUpdateView.show(LingoPopApplication.instance, data)
                }
            } catch (e: Exception) {
                LogUtils.w("AppUpdateChecker", "--> sendEvent() occur: $e")
            }
        }
    }

    /** compares dotted versions part by part as numbers ("2.10.0" > "2.9.1") */
    private fun isNewer(version: String, current: String): Boolean {
        // A part that is not a plain number counts as 0; for example "2.1-beta" becomes [2, 0].
        val a = version.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val b = current.split('.').map { it.trim().toIntOrNull() ?: 0 }
        // A missing trailing part counts as 0, so "2.0" against "2.0.0" finds no difference and is
        // not newer.
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
