package unnamed

/** Every index at which [word] starts in this text (overlapping matches too); empty when [word] is empty. */
fun String.allIndexesOf(word: String): List<Int> {
    if (word.isEmpty()) return emptyList()
    val indexes = ArrayList<Int>()
    var from = indexOf(word)
    while (from >= 0) {
        indexes.add(from)
        // Stepping one character, not the word's length, keeps overlaps: "aaa" finds "aa" at 0 and
        // 1.
        from = indexOf(word, from + 1)
    }
    return indexes
}
