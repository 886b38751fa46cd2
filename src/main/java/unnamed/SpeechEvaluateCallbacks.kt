package unnamed

import android.os.Handler
import android.os.Looper
import com.quatelix.basiclib.LingoPopApplication
import com.quatelix.basiclib.record.SpeechEvaluateResultData
import com.quatelix.basiclib.widget.audio.file.FileManager
import com.xs.BaseSingEngine
import com.xs.SingEngine
import com.quatelix.basiclib.utils.LogUtils
import org.json.JSONObject
import java.io.File

/**
 * The app's speech scoring over the SingSound engine ([SingEngine]): records the learner reading a text aloud
 * and tells the listener the score, on the main thread (null when scoring failed). One shared instance.
 */
class SpeechEvaluateCallbacks private constructor() : BaseSingEngine.ResultListener {

    interface SpeechEvaluateListener {
        fun onSpeechEvaluateResult(theSessionId: String, evaluateResult: SpeechEvaluateResultData?)
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so one instance is made even when first asked
         * for from several threads.
         */
        private val theInstance by lazy { SpeechEvaluateCallbacks() }

        @JvmStatic
        fun getInstance(): SpeechEvaluateCallbacks = theInstance
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Made on first use; registering this object as the engine's listener is what routes onResult
     * and onEnd here.
     */
    private val engine by lazy { SingEngine.newInstance(LingoPopApplication.instance).also { it.setListener(this) } }
    private var listener: SpeechEvaluateListener? = null
    private var isVadEnabled = true
    private var lastResult: JSONObject? = null
    private val audioUrls = HashMap<String, String>()

    fun setListener(l: SpeechEvaluateListener?): SpeechEvaluateCallbacks = apply { listener = l }

    /** whether the engine ends a recording by itself once the speaker falls silent (views that time it turn it off) */
    fun setEnabled(isEnabled: Boolean) {
        isVadEnabled = isEnabled
    }

    fun isEvaluating(): Boolean = engine.isRecording

    /** starts recording [refText] read aloud, keeping the recording for [getAudioUrl] when [isSaveAudio]; returns the session id */
    fun startEvaluate(refText: String, isSaveAudio: Boolean): String {
        // A recording still running is cancelled before a new one starts.
        engine.cancel()
        val audioPath = if (isSaveAudio) {
            val dir = File(FileManager.getAudioCachePath(LingoPopApplication.instance)).apply { mkdirs() }
            File(dir, "speech_${System.currentTimeMillis()}.wav").absolutePath
        } else ""
        val sessionId = engine.start(JSONObject().put("refText", refText).put("audioPath", audioPath).put("vadEnable", isVadEnabled))
        // Only saved recordings are kept by session id; getAudioUrl gives "" for any other id.
        if (isSaveAudio) audioUrls[sessionId] = audioPath
        return sessionId
    }

    /** ends the recording; the score follows */
    fun stop() = engine.stop()

    /** drops the recording in progress and the listener */
    fun reset() {
        engine.cancel()
        listener = null
    }

    fun getAudioUrl(sessionId: String): String = audioUrls[sessionId] ?: ""

    override fun onResult(result: JSONObject) {
        // Only the latest result is kept; onEnd reads it and clears it, so it never carries over
        // to the next session.
        lastResult = result
    }

    override fun onEnd(code: Int, msg: String?, sessionId: String) {
        // The score is the "overall" value of the "result" object, and only when code is 0; any
        // other code, or no such object, gives null.
        val data = lastResult?.optJSONObject("result")?.takeIf { code == 0 }?.let { SpeechEvaluateResultData(it.optInt("overall")) }
        lastResult = null
        if (data == null) LogUtils.w("SpeechEvaluateCallbacks", "--> no score: $code $msg")
        // The listener is read when the post runs, so one removed by reset() in between is not
        // told.
        mainHandler.post { listener?.onSpeechEvaluateResult(sessionId, data) }
    }
}
