package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** The app-wide coroutine scope (main thread, supervisor job) for view timers and delayed jobs. */
object ScopeProvider {
    /**
     * Created on first call; lazy's default locking gives every caller the same scope.
     */
    private val appScope: CoroutineScope by lazy { MainScope() }

    fun appScope(): CoroutineScope = appScope
}
