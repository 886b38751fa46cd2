/*
 * Holds a scenario dialogue lesson from the server and flattens it into messages for a chat-style
 * list. doExtra walks dialogues in order and, for each one, appends up to three messages to
 * msgDataList: a scene description (msgType 4), a question (msgType 1) and a reference answer
 * (msgType 2), each added only when its source text is non-empty. It also records in
 * userItemIndexList where each dialogue's user reply falls, and sets showItem on the early
 * messages that start visible. doExtra appends without clearing either list, so calling it again
 * adds duplicates.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

import java.util.ArrayList

import unnamed.CollectionUtils
import unnamed.StringUtils

class SpeakScenarioLessonData: IApiRespDoExtra {
    /**
     * 情景总数量
     */
    @SerializedName("sceneSize")
    var sceneSize = 0

    // 保存服务器 返回的数据
    /**
     * 课程标题
     */
    @SerializedName("courseTranName")
    var courseTranName = ""

    /**
     * 设置
     */
    @SerializedName("setting")
    var setting = SettingData()
    /**
     * 目标
     */
    @SerializedName("tasks")
    var tasks: List<String> = CollectionUtils.emptyList<String>()

    /**
     * 对话
     */
    @SerializedName("dialogues")
    var dialogues: List<DialogueData> = CollectionUtils.emptyList<DialogueData>()

    @SerializedName("dialogTotalNum")
    var dialogTotalNum = 0
    @SerializedName("dialogRemainNum")
    var dialogRemainNum = 0

    // 二次加工后的 数据用于显示
    /**
     * 聊天内容数据
     */
    val msgDataList: ArrayList<DialogueData> = arrayListOf()

    /**
     * 用户发送的 item在列表中的位置记录
     */
    val userItemIndexList: ArrayList<Int> = arrayListOf()

    override fun doExtra() {
        dialogues.forEach {
            it.apply {
                if (!StringUtils.isEmpty(tranSceneDesc)){
                    msgDataList.add(
                        DialogueData().apply {
                            this.id = it.id
                            // 场景描述
                            this.msgType = 4
                            this.tranSceneDesc = it.tranSceneDesc
                            this.content = it.tranSceneDesc
                            // Visibility is judged by the position the message lands on: only
                            // positions 0 and 1 start shown, e.g. the scene and question of the
                            // first dialogue.
                            this.showItem = msgDataList.size < 2
                        }
                    )
                }
            }
            it.apply {
                if (!StringUtils.isEmpty(qText)){
                    msgDataList.add(
                        DialogueData().apply {
                            this.id = it.id
                            // 提问
                            this.msgType = 1
                            this.qText = it.qText
                            this.qTran = it.qTran
                            this.content = it.qText
                            this.audioUrl = it.audioUrl
                            this.isShowTran = it.isShowTran
                            this.showItem = msgDataList.size < 2
                        }.apply {
                            // Question and answer messages run their own doExtra after being
                            // filled, while scene messages do not.
                            doExtra()
                        }
                    )
                }
            }
            // Recorded for every dialogue, even one with no reference answer, as the position the
            // next message will take; e.g. a first dialogue with scene and question records 2.
            userItemIndexList.add(msgDataList.size)
            it.apply {
                if (!StringUtils.isEmpty(referText)){
                    msgDataList.add(
                        DialogueData().apply {
                            this.id = it.id
                            // 参考回答
                            this.msgType = 2
                            this.referPinyin = it.referPinyin
                            this.referText = it.referText
                            this.referTran = it.referTran
                            this.audioUrl = it.referAudioUrl
                            this.content = it.referText
                            this.isShowTips = it.isShowTips
                            this.grammarPatternFullText = it.grammarPatternFullText
                            this.spellWordDatas = it.spellWordDatas
                            // Answers use a wider limit of positions 0 to 4; e.g. with three
                            // messages per dialogue, the first answer at 2 is shown, but the
                            // second dialogue's scene at 3, question at 4 and answer at 5 all
                            // start hidden.
                            this.showItem = msgDataList.size < 5
                        }.apply {
                            doExtra()
                        }
                    )
                }
            }
        }
    }

}
