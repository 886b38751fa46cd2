/*
 * Holds one message in the speaking-practice UI. msgType is meant to be one of the three companion
 * constants. Title, content, audio URL and split pinyin words carry no serialized names, and
 * doExtra leaves every field unchanged.
 */
package com.quatelix.maincourse.speak.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.SpellWordData

/**
 *  口语训练——消息数据
 */
class SpeakMsgData : IApiRespDoExtra {
    companion object Infos {
        //消息类型，作为当前UI层面使用
        const val TYPE_AUDIO_QUESTION = 1  //音频试题
        const val TYPE_ANSWER_HINT = 2     //答案提示
        const val TYPE_ANSWER = 3          //答案
    }

    //msgType --定义在当前消息UI层面使用
    var msgType: Int = 0

    //当前标题
    var title: String = ""

    //当前内容
    var content: String = ""

    //音频地址
    var audioUrl: String = ""

    //拼音词汇数据
    var spellWordDatas: List<SpellWordData>? = null

    override fun doExtra() {

    }
}
