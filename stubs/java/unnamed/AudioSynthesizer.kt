// Stand-in for the app's speech synthesis (Azure text-to-speech, an outside service): writes an audio file for
// the text and plays it by the clock; no voice is rendered.
package unnamed

import android.os.Handler
import android.os.Looper
import com.microsoft.cognitiveservices.speech.ResultReason
import java.io.File
import java.io.RandomAccessFile

/**
 * Speaks a text: [speak] writes a 16 kHz mono WAV file for it (0.3 s for each character, slower at a negative
 * rate) and, with auto play, is playing for that time; the callback gets SynthesizingAudio when it starts and
 * SynthesizingAudioCompleted when it ends (Canceled for an empty text or a file that can't be written).
 */
class AudioSynthesizer private constructor() {

    class SynthesisResult(val reason: ResultReason, val audioFilePath: String?)

    private val mHandler = Handler(Looper.getMainLooper())

    private var mVoiceName = ""

    private var mIsPlaying = false

    private var mEndTask: Runnable? = null

    fun init(autoGenAudioSession: Boolean = true, voiceName: String) {
        mVoiceName = voiceName
    }

    fun isPlaying(): Boolean = mIsPlaying

    fun stop() {
        mEndTask?.let { mHandler.removeCallbacks(it) }
        mEndTask = null
        mIsPlaying = false
    }

    /** [rate]: a percentage such as "-40%" */
    fun speak(text: String, rate: String = "0%", isAutoPlay: Boolean = true, callback: (SynthesisResult?, String?) -> Unit) {
        stop()
        val percent = rate.trim().removeSuffix("%").toIntOrNull() ?: 0
        val seconds = text.trim().length * 0.3 * 100 / (100 + percent).coerceAtLeast(10)
        val file = if (text.isBlank()) null else runCatching { writeWav(text, seconds) }.getOrNull()
        if (file == null) {
            callback(SynthesisResult(ResultReason.Canceled, null), "nothing to speak")
            return
        }
        if (!isAutoPlay) {
            callback(SynthesisResult(ResultReason.SynthesizingAudioCompleted, file.path), null)
            return
        }
        mIsPlaying = true
        callback(SynthesisResult(ResultReason.SynthesizingAudio, file.path), null)
        val end = Runnable {
            mIsPlaying = false
            mEndTask = null
            callback(SynthesisResult(ResultReason.SynthesizingAudioCompleted, file.path), null)
        }
        mEndTask = end
        mHandler.postDelayed(end, (seconds * 1000).toLong())
    }

    private fun writeWav(text: String, seconds: Double): File {
        val dir = File(System.getProperty("java.io.tmpdir"), "synthesized").apply { mkdirs() }
        val file = File(dir, "${mVoiceName}_${text.hashCode()}.wav")
        val dataSize = (seconds * SAMPLE_RATE).toInt() * 2
        RandomAccessFile(file, "rw").use { out ->
            out.setLength(0)
            out.writeBytes("RIFF"); out.writeInt(Integer.reverseBytes(36 + dataSize)); out.writeBytes("WAVEfmt ")
            out.writeInt(Integer.reverseBytes(16)); out.writeShort(java.lang.Short.reverseBytes(1).toInt())
            out.writeShort(java.lang.Short.reverseBytes(1).toInt()); out.writeInt(Integer.reverseBytes(SAMPLE_RATE))
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2)); out.writeShort(java.lang.Short.reverseBytes(2).toInt())
            out.writeShort(java.lang.Short.reverseBytes(16).toInt()); out.writeBytes("data")
            // These samples are all zero, so the file is silence of the right length, where the
            // service renders speech.
            out.writeInt(Integer.reverseBytes(dataSize)); out.write(ByteArray(dataSize))
        }
        return file
    }

    companion object {
        private const val SAMPLE_RATE = 16000

        private val sInstance by lazy { AudioSynthesizer() }

        fun getInstance(): AudioSynthesizer = sInstance
    }
}
