package unnamed

import android.os.Handler
import android.os.Looper
import com.quatelix.basiclib.LingoPopApplication
import com.quatelix.basiclib.widget.audio.file.FileManager
import java.io.File

/**
 * Speech to text for the speak course's dialogue subject and the AI chat's spoken messages: records the learner
 * and tells the bound [SpeechRecordCallback] the text as it is recognised, then the whole text once the recording
 * ends (on the main thread). The recording is kept for [getRecordAudioPath].
 */
class SpeechViewModel : BaseViewModel() {

    interface SpeechRecordCallback {
        /** [changedText]: the newly recognised part; [wholeText]: all so far; [isFinal]: the recording ended */
        fun onSttTextChanged(changedText: String, wholeText: String, isFinal: Boolean)
    }

    private val mMainHandler = Handler(Looper.getMainLooper())
    private var mCallback: SpeechRecordCallback? = null
    private var mService: SpeechRecognitionService? = null
    private var mRecordAudioPath = ""

    fun bindCallback(callback: SpeechRecordCallback?): SpeechViewModel = apply { mCallback = callback }

    fun startRecord() {
        // A recording still running is stopped with no final text wanted before a new one starts.
        mService?.stop(false)
        val dir = FileManager.getAudioCachePath(LingoPopApplication.instance)
        // Each recording gets a new file named by the time; the path is kept after the recording
        // ends, until the next start.
        mRecordAudioPath = File(dir, "stt_${System.currentTimeMillis()}.wav").absolutePath
        mService = SpeechRecognitionService(mRecordAudioPath) { changed, whole, isFinal ->
            mMainHandler.post { mCallback?.onSttTextChanged(changed, whole, isFinal) }
        }.also { it.start() }
    }

    /** ends the recording; [isNeedResult]: the final text is wanted (else the recording is just dropped) */
    fun stopRecord(isNeedResult: Boolean) {
        mService?.stop(isNeedResult)
    }

    fun isRecording(): Boolean = mService?.isRecording() == true

    fun getRecordAudioPath(): String = mRecordAudioPath

    override fun onCleared() {
        // The recording is stopped with no final text, and the callback dropped, when the view
        // model is cleared.
        mService?.stop(false)
        mCallback = null
    }
}
