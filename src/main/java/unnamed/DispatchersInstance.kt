package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The app's worker threads for slow jobs (audio, files) that should not hold the network threads. */
object DispatchersInstance {
    /**
     * A cached pool makes threads as needed and reuses idle ones. It is created on first access.
     */
    @JvmStatic
    val executorService: ExecutorService? by lazy { Executors.newCachedThreadPool() }
}
