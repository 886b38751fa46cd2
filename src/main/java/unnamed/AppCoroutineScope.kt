package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** The app-wide coroutine scopes: [mainScope] runs on the main thread for the app's whole life. */
object AppCoroutineScope {
    /**
     * Never cancelled here. MainScope's SupervisorJob keeps one failed child from cancelling the
     * rest.
     */
    val mainScope: CoroutineScope = MainScope()
}
