package unnamed

/** Durations as the pages show them. */
object TimeFormatUtils {
    /** [durationMs] as "mm:ss", or "h:mm:ss" from an hour on */
    @JvmStatic
    fun formatDuration(durationMs: Long): String {
        // Rounds to the nearest second and treats negatives as 0: 1499 ms gives "00:01", and
        // 3600000 ms gives "1:00:00".
        val totalSec = (durationMs.coerceAtLeast(0) + 500) / 1000
        val h = totalSec / 3600
        val m = totalSec % 3600 / 60
        val s = totalSec % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }
}
