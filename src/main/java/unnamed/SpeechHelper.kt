package unnamed

import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.quatelix.basiclib.LingoPopApplication
import java.util.Locale

/**
 * Reads Chinese text aloud (the HSK3 writing subject's word), through the system's text-to-speech engine; the voice
 * asked for is Mandarin. [speak]'s callback is told (done, error) on the main thread when the reading ends, is
 * flushed by the next reading, or is stopped by [release].
 */
class SpeechHelper private constructor() {

    private var mTts: TextToSpeech? = null

    private var mIsReady = false

    private var mVoiceName = ""

    private val mCallbacks = HashMap<String, (Boolean, String?) -> Unit>()

    private val mMainHandler = Handler(Looper.getMainLooper())

    /** makes the engine ([isPreload]: now, before the first reading) with the voice [voiceName] */
    fun prepare(isPreload: Boolean = true, voiceName: String = "zh-CN-XiaoxiaoNeural") {
        mVoiceName = voiceName
        if (mTts != null || !isPreload) return
        mTts = TextToSpeech(LingoPopApplication.instance) { status ->
            mIsReady = status == TextToSpeech.SUCCESS
            if (mIsReady) mTts?.language = Locale.SIMPLIFIED_CHINESE
        }.apply { setOnUtteranceProgressListener(mProgressListener) }
    }

    /** reads [text] at [rate] ("-40%": 40% slower); [callback] gets (done, error) */
    fun speak(text: String, rate: String = "0%", callback: (Boolean, String?) -> Unit) {
        prepare(true, mVoiceName.ifBlank { "zh-CN-XiaoxiaoNeural" })
        val tts = mTts
        if (tts == null || !mIsReady) {
            callback(false, "speech engine not ready")
            return
        }
        val percent = rate.removeSuffix("%").toFloatOrNull() ?: 0f
        tts.setSpeechRate((1f + percent / 100f).coerceAtLeast(0.1f))
        val utteranceId = "speak_${System.nanoTime()}"
        mCallbacks[utteranceId] = callback
        if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId) != TextToSpeech.SUCCESS) {
            mCallbacks.remove(utteranceId)
            callback(false, "speak failed")
        }
    }

    /** stops reading; [isShutdown] also frees the engine */
    fun release(isShutdown: Boolean) {
        mTts?.stop()
        if (isShutdown) {
            mTts?.shutdown()
            mTts = null
            mIsReady = false
        }
        val stopped = mCallbacks.values.toList()
        mCallbacks.clear()
        stopped.forEach { it(false, "speech stopped") }
    }

    private val mProgressListener = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) {}

        override fun onDone(utteranceId: String?) {
            mMainHandler.post { mCallbacks.remove(utteranceId)?.invoke(true, null) }
        }

        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String?) {
            mMainHandler.post { mCallbacks.remove(utteranceId)?.invoke(false, "speech error") }
        }

        override fun onStop(utteranceId: String?, interrupted: Boolean) {
            mMainHandler.post { mCallbacks.remove(utteranceId)?.invoke(false, "speech stopped") }
        }
    }

    companion object {
        private val sInstance by lazy { SpeechHelper() }

        @JvmStatic
        fun getInstance(): SpeechHelper = sInstance
    }
}
