package unnamed

/** Listens to one download: told of the failure that ended it. [setTag] names what it listens to. */
abstract class TaskListener {
    private var tag: Any? = null

    fun setTag(tag: Any?) {
        this.tag = tag
    }

    fun getTag(): Any? = tag

    /**
     * Does nothing by default; a listener overrides it to react to the failure.
     */
    open fun onResult(exception: DownloadException) {}
}
