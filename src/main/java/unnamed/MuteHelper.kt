package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.widget.Toast
import com.quatelix.basiclib.LingoPopApplication
import com.quatelix.languagelib.R as LanguageR

/**
 * The mute check of the video lessons: while on ([enableCheck]), turning the media volume down to nothing brings
 * the "turn up the volume" hint.
 */
object MuteHelper {

    private var mReceiver: BroadcastReceiver? = null

    fun enableCheck(isEnable: Boolean) {
        val app = LingoPopApplication.instance
        mReceiver?.let { app.unregisterReceiver(it) }
        mReceiver = null
        if (!isEnable) return
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (isMuted(context)) Toast.makeText(context, LanguageR.string.hint_turn_up_volume, Toast.LENGTH_SHORT).show()
            }
        }.also { app.registerReceiver(it, IntentFilter("android.media.VOLUME_CHANGED_ACTION"), Context.RECEIVER_EXPORTED) }
    }

    fun isMuted(context: Context): Boolean =
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamVolume(AudioManager.STREAM_MUSIC) == 0
}
