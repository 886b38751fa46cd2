package unnamed

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.quatelix.basiclib.LingoPopApplication

/** The short vibration that answers the user's actions in the exercises (speakers, recording ...). */
object ExerciseTracker {

    /** the vibration, with the user's switch for it (on unless turned off in the reminder settings) */
    val vibrationHelper = VibrationHelper()

    /** vibrates once if the user has not turned vibration off */
    fun vibrate(millis: Long = 30L) {
        vibrationHelper.vibrate(millis)
    }

    /** the user touched "get notified" (streak page): answered with the short vibration */
    fun onNotifyClick() {
        vibrate()
    }

    /**
     * Stores the on/off switch in KeyValueStorage under one key. When nothing has been stored yet,
     * vibration counts as on.
     */
    class VibrationHelper {
        private val key = "exercise_vibration_enabled"

        fun isEnabled(): Boolean = KeyValueStorage.getBoolean(key, true)

        fun setEnabled(isEnabled: Boolean) {
            KeyValueStorage.putBoolean(key, isEnabled)
        }

        fun vibrate(millis: Long = 30L) {
            if (!isEnabled()) return
            // Without a vibrator service nothing happens, so devices that have none do not fail
            // here.
            val vibrator = LingoPopApplication.instance.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
            // VibrationEffect exists only from API 26. Older systems take the plain duration in
            // milliseconds.
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(millis)
            }
        }
    }
}
