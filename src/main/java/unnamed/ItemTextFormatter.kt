package unnamed

/** Formats one item of a picker column as its shown text. */
interface ItemTextFormatter {
    /**
     * Gets whatever item type the column holds, so implementations cast it themselves. The
     * returned text is shown as is.
     */
    fun formatItem(item: Any): String
}
