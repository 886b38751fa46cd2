/*
 * Holds one dialogue round from the backend, plus fields used only for display. After parsing,
 * doExtra completes the question's audio url and, when reference pinyin is present, builds the
 * pinyin words from referPinyin and referText.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.SpellWordData
import unnamed.ViewUtils

/**
 * 情景对话的一轮：场景描述、提问、参考回答；SpeakScenarioLessonData.doExtra 把它拆成聊天消息（msgType 1 提问，2 参考回答，4 场景描述）。
 */
class DialogueData : IApiRespDoExtra {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("tranSceneDesc")
    var tranSceneDesc: String = ""

    @SerializedName("qText")
    var qText: String = ""

    @SerializedName("qTran")
    var qTran: String = ""

    @SerializedName("audioUrl")
    var audioUrl: String = ""

    @SerializedName("referText")
    var referText: String = ""

    @SerializedName("referPinyin")
    var referPinyin: String = ""

    @SerializedName("referTran")
    var referTran: String = ""

    @SerializedName("referAudioUrl")
    var referAudioUrl: String = ""

    @SerializedName("grammarPatternFullText")
    var grammarPatternFullText: String = ""

    @SerializedName("isShowTran")
    var isShowTran: Boolean = false

    @SerializedName("isShowTips")
    var isShowTips: Boolean = false

    // 显示用：消息类型、内容、是否已显示、拼音词汇
    var msgType: Int = 0
    var content: String = ""
    var showItem: Boolean = false
    var spellWordDatas: List<SpellWordData>? = null

    override fun doExtra() {
        // Only audioUrl is completed here; referAudioUrl stays as received.
        audioUrl = ViewUtils.completeUrl(audioUrl)
        // The words are built once: a list already set is kept, and a blank referPinyin leaves the
        // list null.
        if (spellWordDatas == null && referPinyin.isNotBlank()) {
            spellWordDatas = SpellWordData.parse(referPinyin, referText)
        }
    }
}
