package unnamed

/** Formats the year, month and day columns of a date picker. */
interface DateUnitFormatter {
    /**
     * Each call gives the text shown for one value of its column.
     */
    fun formatYear(year: Int): String
    fun formatMonth(month: Int): String
    fun formatDay(day: Int): String
}
