package unnamed

/** Hands a page's outcome ("done") to the page that waits for it; the waiting page sets its listener. */
class ResultHub private constructor() {

    fun interface Listener {
        fun onActivityResult(result: String)
    }

    /**
     * One listener at a time: setting another replaces it, and null clears it.
     */
    private var mListener: Listener? = null

    fun listener(): Listener? = mListener

    fun setListener(listener: Listener?) {
        mListener = listener
    }

    companion object {
        val instance: ResultHub by lazy { ResultHub() }
    }
}
