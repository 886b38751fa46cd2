package app.rive.core

/**
 * Interface for reference-counted resources to ensure proper lifecycle management.
 */
interface RefCounted {
    val refCount: Int
    val isDisposed: Boolean

    fun acquire(source: String)

    /**
     * Callers may leave out reason; it defaults to an empty string.
     */
    fun release(source: String, reason: String = "")
}
