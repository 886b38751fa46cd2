package unnamed

/** How a platform sign-in (google, line) ended: its token, or cancelled, or an error. */
class ThirdPartyLoginResult(
    val platform: String?,
    val accessToken: String? = null,
    val extra: String? = null,
    val isCancelled: Boolean = false,
    val error: Exception? = null
)
