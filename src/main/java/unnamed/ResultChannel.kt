package unnamed

/** Where a downloader reports each task's end: [send] for a finished one, [sendError] for a failed one. */
interface ResultChannel {
    /**
     * Success and failure share TaskResult; which method is called tells them apart.
     */
    fun send(result: TaskResult)

    fun sendError(result: TaskResult)
}
