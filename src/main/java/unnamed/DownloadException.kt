package unnamed

/** A file download that did not end with the whole file saved (no connection, a bad answer, a write error). */
class DownloadException(val url: String?, message: String?, cause: Throwable? = null) : Exception(message, cause) {
    /**
     * The message and url are included but not the cause. A null url prints as "null".
     */
    override fun toString(): String = "DownloadException($url): $message"
}
