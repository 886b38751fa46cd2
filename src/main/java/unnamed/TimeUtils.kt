package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** [ms] as whole hours, minutes of the hour and seconds of the minute */
    @JvmStatic
    fun splitTime(ms: Long): IntArray {
        // Truncates, so 59999 ms gives 0, 0, 59; hours are not capped at 24.
        val seconds = ms / 1000
        return intArrayOf((seconds / 3600).toInt(), (seconds / 60 % 60).toInt(), (seconds % 60).toInt())
    }

    /** two digits at least: 5 -> "05" */
    @JvmStatic
    fun pad(value: Int): String = String.format("%02d", value)

    /** A duration of [ms] as a player shows it: "mm:ss", or "hh:mm:ss" from one hour on. */
    @JvmStatic
    fun formatDuration(ms: Long): String {
        val parts = splitTime(ms)
        // Unlike TimeFormatUtils, this truncates and pads the hour: 3661000 ms gives "01:01:01".
        return if (parts[0] > 0) {
            String.format("%s:%s:%s", pad(parts[0]), pad(parts[1]), pad(parts[2]))
        } else {
            String.format("%s:%s", pad(parts[1]), pad(parts[2]))
        }
    }
}

/** This time in ms since the epoch as a local date in [pattern] (SimpleDateFormat), e.g. "yyyy/MM/dd". */
fun Long.formatDate(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this))
