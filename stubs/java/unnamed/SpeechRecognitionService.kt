/*
 * start() reads the microphone on its own thread in 20 ms frames until stop() clears mIsRecording
 * or a read fails, and calls onText on that thread for each voice stretch once a quiet frame ends
 * it. Afterwards a trailing stretch joins the text unreported, the WAV is saved unless the path is
 * empty, and the final text follows unless the last stop() passed false.
 */
package unnamed

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sqrt

/**
 * Stand-in for the outside speech-to-text service behind [SpeechViewModel] (the tree names none). Records the
 * microphone (16 kHz PCM, kept as a WAV at [audioPath]) and turns each stretch of voice into one syllable, chosen
 * from the stretch's length and loudness: the text follows the recording, nothing is truly recognised.
 */
class SpeechRecognitionService(private val audioPath: String, private val onText: (changed: String, whole: String, isFinal: Boolean) -> Unit) {

    @Volatile private var mIsRecording = false
    @Volatile private var mIsNeedResult = true

    fun isRecording() = mIsRecording

    fun start() {
        mIsRecording = true
        Thread({ record() }, "speech-to-text").start()
    }

    /** ends the recording; the final text follows when [isNeedResult] */
    fun stop(isNeedResult: Boolean) {
        mIsNeedResult = isNeedResult
        mIsRecording = false
    }

    private fun record() {
        val pcm = ByteArrayOutputStream()
        val whole = StringBuilder()
        var voicedFrames = 0
        var loudness = 0.0
        val recorder = AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, FRAME * 8)
        try {
            recorder.startRecording()
            val frame = ShortArray(FRAME)
            val bytes = ByteBuffer.allocate(FRAME * 2).order(ByteOrder.LITTLE_ENDIAN)
            while (mIsRecording) {
                val read = recorder.read(frame, 0, FRAME)
                if (read <= 0) break
                bytes.clear()
                var sum = 0.0
                for (i in 0 until read) { sum += frame[i].toDouble() * frame[i]; bytes.putShort(frame[i]) }
                pcm.write(bytes.array(), 0, read * 2)
                val rms = sqrt(sum / read)
                if (rms >= VOICE_RMS) {
                    voicedFrames++; loudness += rms
                } else if (voicedFrames > 0) {
                    val syllable = syllableOf(voicedFrames, loudness / voicedFrames)
                    whole.append(syllable)
                    onText(syllable, whole.toString(), false)
                    voicedFrames = 0; loudness = 0.0
                }
            }
        } finally {
            if (recorder.recordingState == AudioRecord.RECORDSTATE_RECORDING) recorder.stop()
            recorder.release()
            mIsRecording = false
        }
        if (voicedFrames > 0) whole.append(syllableOf(voicedFrames, loudness / voicedFrames))
        writeWav(pcm.toByteArray())
        if (mIsNeedResult) onText("", whole.toString(), true)
    }

    private fun syllableOf(frames: Int, rms: Double) = SYLLABLES[(frames + (rms / 1000).toInt()) % SYLLABLES.length].toString()

    private fun writeWav(pcm: ByteArray) {
        if (audioPath.isEmpty()) return
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(RATE).putInt(RATE * 2).putShort(2).putShort(16).put("data".toByteArray()).putInt(pcm.size)
        File(audioPath).apply { parentFile?.mkdirs() }.outputStream().use { it.write(header.array()); it.write(pcm) }
    }

    private companion object {
        const val RATE = 16000
        const val FRAME = RATE / 50
        const val VOICE_RMS = 500.0
        const val SYLLABLES = "我你他好是的不了在有人这中大来上个们到说"
    }
}
