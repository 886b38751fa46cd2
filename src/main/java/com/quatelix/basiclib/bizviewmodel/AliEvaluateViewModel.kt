package com.quatelix.basiclib.bizviewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import com.quatelix.alievaluate.AliEvaluateRequest
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.basiclib.widget.audio.file.FileManager
import com.xs.BaseSingEngine
import com.xs.SingEngine
import org.json.JSONObject
import unnamed.AliEvaluateResultListener
import unnamed.EvaluateResult
import unnamed.EvaluateWordResult
import java.io.File

/**
 * A page's speech scoring: records the learner reading a text aloud through the scoring engine ([SingEngine])
 * and tells the result listener the score on the main thread (code 0), or the engine's error code and text.
 */
class AliEvaluateViewModel : ViewModel(), BaseSingEngine.ResultListener {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var mAppContext: Context? = null
    private var mEngine: SingEngine? = null
    private var mInitState = ""
    private var mResultListener: AliEvaluateResultListener? = null
    private var mLastResult: JSONObject? = null
    private var mRecordFilePath = ""
    private var mRefText: String? = null
    private var mStartTime = 0L

    /** makes the engine; getInitState() then tells "suc" or "fail" */
    fun init(context: Context) {
        mAppContext = context.applicationContext
        mInitState = try {
            mEngine = SingEngine.newInstance(context.applicationContext).also { it.setListener(this) }
            "suc"
        } catch (e: RuntimeException) {
            LogUtils.e("AliEvaluateViewModel", "--> init() failed: $e")
            "fail"
        }
    }

    fun getInitState(): String = mInitState

    fun reInit() {
        mAppContext?.let { init(it) }
    }

    fun isRecording(): Boolean = mEngine?.isRecording == true

    fun setResultListener(listener: AliEvaluateResultListener?) {
        mResultListener = listener
    }

    /** a new file in the audio cache for the next recording */
    fun createAudioSavePath(): String {
        val dir = File(FileManager.getAudioCachePath(mAppContext)).apply { mkdirs() }
        return File(dir, "evaluate_${System.currentTimeMillis()}.wav").absolutePath
    }

    /** starts recording [refText] read aloud, with the request as [config] sets it; false when the engine can't start */
    fun startEvaluate(refText: String, config: (AliEvaluateRequest) -> Unit): Boolean {
        val engine = mEngine ?: return false
        if (refText.isBlank() || engine.isRecording) {
            return false
        }
        val request = AliEvaluateRequest()
        request.refText = refText
        config(request)
        mLastResult = null
        mRecordFilePath = request.audioSaveAbsPath
        mRefText = request.refText
        mStartTime = SystemClock.elapsedRealtime()
        engine.start(
            JSONObject().put("refText", request.refText).put("coreType", request.coreType.value)
                .put("audioPath", request.audioSaveAbsPath).put("vadEnable", request.isVadEnable)
        )
        return true
    }

    /** where the last recording is kept ("" when it was not asked to be kept) */
    fun getRecordFilePath(): String = mRecordFilePath

    /** ends the recording; the result follows */
    fun stopEvaluate() {
        mEngine?.stop()
    }

    /** drops the recording in progress, with no result */
    fun cancelEvaluate() {
        mEngine?.cancel()
    }

    override fun onResult(result: JSONObject) {
        mLastResult = result
    }

    override fun onEnd(code: Int, msg: String?, sessionId: String) {
        val scored = mLastResult?.optJSONObject("result")?.takeIf { code == 0 }
        val score = scored?.optInt("overall")
        val words = scored?.optJSONArray("details")?.let { details ->
            (0 until details.length()).map { details.getJSONObject(it) }
                .map { EvaluateWordResult(it.optString("char"), it.optInt("score")) }
        }
        mLastResult = null
        val record = EvaluateResult.Record(mRefText, SystemClock.elapsedRealtime() - mStartTime)
        mainHandler.post {
            if (score != null) {
                mResultListener?.onAliEvaluateResult(0, msg, EvaluateResult(EvaluateResult.Score(score), words, record))
            } else {
                mResultListener?.onAliEvaluateResult(code, msg, null)
            }
        }
    }

    override fun onCleared() {
        mEngine?.cancel()
        mResultListener = null
    }
}
