package unnamed

/**
 * Java-callable list helpers. getOrNull treats a null list as having no items.
 */
object CollectionUtils {
    /** the array's items as a list, in order */
    @JvmStatic
    fun <T> asList(items: Array<T>): List<T> = items.toList()

    /** the item at [index], or null when the index is outside the list */
    @JvmStatic
    fun <T> getOrNull(list: List<T>?, index: Int): T? = list?.getOrNull(index)

    /** an empty, read-only list */
    @JvmStatic
    fun <T> emptyList(): List<T> = kotlin.collections.emptyList()
}
