package unnamed

object TimeUtils {
    /** [ms] as whole hours, minutes of the hour and seconds of the minute */
    @JvmStatic
    fun splitTime(ms: Long): IntArray {
        val seconds = ms / 1000
        return intArrayOf((seconds / 3600).toInt(), (seconds / 60 % 60).toInt(), (seconds % 60).toInt())
    }

    /** two digits at least: 5 -> "05" */
    @JvmStatic
    fun pad(value: Int): String = String.format("%02d", value)
}
