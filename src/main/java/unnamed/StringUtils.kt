package unnamed

object StringUtils {
    /** null or "" */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** null, "" or only whitespace */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
}

/** the text with all but its first [visibleCount] characters hidden as '*' (an account shown in part); null as "" */
fun String?.mask(visibleCount: Int): String {
    val text = this ?: return ""
    if (text.length <= visibleCount) return text
    // E.g. "abcdef".mask(2) is "ab****"; a negative count throws from take().
    return text.take(visibleCount) + "*".repeat(text.length - visibleCount)
}
