package unnamed

object CollectionUtils {
    /** the item at [index], or null when the index is outside the list */
    @JvmStatic
    fun <T> getOrNull(list: List<T>?, index: Int): T? = list?.getOrNull(index)
}
