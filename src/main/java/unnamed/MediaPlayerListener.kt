package unnamed

/** Events of a media player: prepared, completed, failed (error code), info (what, extra), video size. */
interface MediaPlayerListener {
    fun onPrepared()
    fun onCompletion()
    fun onError(errorCode: Int)
    fun onInfo(what: Int, extra: Int)
    fun onVideoSizeChanged(width: Int, height: Int)
}
