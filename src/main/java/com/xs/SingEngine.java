/*
 * Turns each result string from the scoring engine into engine notifications by parsing it as JSON
 * and branching on which keys it carries. An "errId" key stops any active recording and ends the
 * session with that error. "vad_status" or "sound_intensity" reports volume and detects
 * voice-activity timeouts. "eof" splits partial results from the final one, and any other object
 * counts as the final result. A string that is not valid JSON ends the session with code 70001,
 * and the start of each call is timed for the closing log line.
 */
package com.xs;

import android.content.Context;

import com.constraint.CoreProvideTypeEnum;
import com.tt.SSound;
import com.xs.utils.LocalLog;
import com.xs.utils.UnzipCheckInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description :评测引擎.
 */

public class SingEngine extends BaseSingEngine {

    /**
     * Both constructors are private, so instances come only from the newInstance factories.
     */
    private SingEngine(Context mContext) {
        super(mContext);
    }

    private SingEngine(Context mContext, UnzipCheckInterface unzipCheckInterface) {
        super(mContext, unzipCheckInterface);
    }

    public static SingEngine newInstance(Context mContext) {
        return new SingEngine(mContext);
    }

    /**
     * @param mContext
     * @param unzipCheckInterface 自定义Zip文件处理类
     */
    public static SingEngine newInstance(Context mContext, UnzipCheckInterface unzipCheckInterface) {
        return new SingEngine(mContext, unzipCheckInterface);
    }

    /**
     * Final results go to the native log only when mResultTag equals the NATIVE provider value; a
     * null tag skips logging.
     */
    private void ssound_log(JSONObject jsonObject) {
        if (mResultTag != null && mResultTag.equals(CoreProvideTypeEnum.NATIVE.getValue())) {
            SSound.ssound_log(mEngineState, jsonObject.toString());
        }
    }

    @Override
    public void ssoundCallBack(String sessionId, String resultString) {
        long startCallBackTime = System.currentTimeMillis();
        LocalLog.w("BaseSingEngine","standard ssoundCallBack: start " + resultString + "  thread:" + Thread.currentThread().getId());
        try {

            JSONObject jsonObject = new JSONObject(resultString);
            // 系统错误优先处理
            if (jsonObject.has("errId")) {
                // The raw error string goes to updateWssUrl first, and recording is stopped before
                // the error end result is built.
                updateWssUrl(resultString);
                if (mIsRecording) {
                    stop();
                }
                //错误回调
                buildEndResult(sessionId, resultString);
            } else if (jsonObject.has("vad_status")
                    || jsonObject.has("sound_intensity")) {
                //录音音量
                int vadStatus = jsonObject.optInt("vad_status");
                LocalLog.e("vad_status", "" + vadStatus);
                // optInt returns 0 for a missing key, so a message carrying only "sound_intensity"
                // gets vadStatus 0 and triggers neither VAD branch.
                int temp = jsonObject.optInt("sound_intensity");
                notifyUpdateVolume(temp);
                //后向VAD v: 2
                if (vadStatus == 2 && mIsRecording) {
                    stop();
                    notifyBackVadTimeOut();
                }
                //前向VAD v: 3
                if (vadStatus == 3 && mIsRecording) {
                    notifyFrontVadTimeOut();
                }
                LocalLog.w("MainActivity_Log", "vad_status" + ": " + jsonObject.optInt("vad_status"));
            } else if (jsonObject.has("eof")) {
                //实时评测结果
                if (jsonObject.optInt("eof") == 1) {
                    notifyResult(jsonObject);
                    buildEndResult(0, "success", sessionId);
                    ssound_log(jsonObject);
                } else {
                    notifyRealTimeEval(jsonObject);
                }
			}
			else
			{
				// An object with none of the recognised keys is treated as a complete final
				// result.
				notifyResult(jsonObject);
			    buildEndResult(0, "success", sessionId);
			    ssound_log(jsonObject);
			}

        } catch (JSONException e) {
            // Malformed JSON is reported as error 70001 and also sent to the native log, whatever
            // the result tag.
            buildEndResult(70001, "server result string error");
            LocalLog.w("MainActivity_Log", "result: " + resultString);
            SSound.ssound_log(mEngineState, "Error resault can't covert to json: " + resultString);
            e.printStackTrace();
        }
        LocalLog.w("BaseSingEngine", "standard ssoundCallBack: end " + "  thread:" + Thread.currentThread().getId() + "  time:  " + (System.currentTimeMillis() - startCallBackTime));
    }
}
