/*
 * Holds the evaluation of one spoken chat message: four scores parsed from the server's JSON under
 * the keys in the annotations, beside the message's text, recording path and recording length, so
 * a result can be tied back to what was said. Of these, the chat view reads only the pronunciation
 * score, which it shows beside the user's message.
 */
package com.garnora.aicourses.model;

import com.google.gson.annotations.SerializedName;
import com.quatelix.basiclib.api.entity.IApiRespDoExtra;

/** The scores of a user's spoken chat message (0-100 each), with the message and its recording. */
public class UserMsgEvaluateResultData implements IApiRespDoExtra {
    /**
     * These three fields carry no serialized name, unlike the scores, and hold the spoken
     * message's text, recording path and recording length.
     */
    private String srcMsg;
    private String msgAudioUrl;
    private long msgAudioTime;
    /**
     * A score absent from the response stays at the int default 0, which reads the same as a real
     * zero.
     */
    @SerializedName("fluencyScore")
    private int fluencyScore;
    @SerializedName("pronunciationScore")
    private int pronunciationScore;
    @SerializedName("integrityScore")
    private int integrityScore;
    /**
     * The JSON key grammarScore fills speechGrammarScore, so the key and the field name differ.
     */
    @SerializedName("grammarScore")
    private int speechGrammarScore;

    public String getSrcMsg() {
        return srcMsg;
    }

    public void setSrcMsg(String srcMsg) {
        this.srcMsg = srcMsg;
    }

    public String getMsgAudioUrl() {
        return msgAudioUrl;
    }

    public void setMsgAudioUrl(String msgAudioUrl) {
        this.msgAudioUrl = msgAudioUrl;
    }

    public long getMsgAudioTime() {
        return msgAudioTime;
    }

    public void setMsgAudioTime(long msgAudioTime) {
        this.msgAudioTime = msgAudioTime;
    }

    public int getFluencyScore() {
        return fluencyScore;
    }

    public void setFluencyScore(int fluencyScore) {
        this.fluencyScore = fluencyScore;
    }

    public int getPronunciationScore() {
        return pronunciationScore;
    }

    public void setPronunciationScore(int pronunciationScore) {
        this.pronunciationScore = pronunciationScore;
    }

    public int getIntegrityScore() {
        return integrityScore;
    }

    public void setIntegrityScore(int integrityScore) {
        this.integrityScore = integrityScore;
    }

    public int getSpeechGrammarScore() {
        return speechGrammarScore;
    }

    public void setSpeechGrammarScore(int speechGrammarScore) {
        this.speechGrammarScore = speechGrammarScore;
    }

    @Override
    public void doExtra() {
    }
}
