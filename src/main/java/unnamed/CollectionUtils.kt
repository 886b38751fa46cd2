package unnamed

object CollectionUtils {
    /** the array's items as a list, in order */
    @JvmStatic
    fun <T> asList(items: Array<T>): List<T> = items.toList()
}
