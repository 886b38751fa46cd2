package unnamed

/**
 * Never returns: it always throws the same exception type that WriteWordBinding.bind throws.
 */
object ThrowUtils {
    /** a binding's view is missing from its layout */
    @JvmStatic
    fun fail(message: String) {
        throw NullPointerException(message)
    }
}
