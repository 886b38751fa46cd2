/*
 * Base model for one scene-course chat message. Its mutable fields describe the sender, the text
 * and the audio. msgType is a string tag taken from the companion constants, and setting
 * audioUrlOrPath can change it.
 */
package com.quatelix.maincourse.scenecourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.StringUtils

/**
 * 场景课 Im 聊天 : 消息基础类
 */
open class ImBaseMsgData : IApiRespDoExtra {

    /***
     * 消息内容类型
     */
    var msgType = ""
    var msgTypeInt = 0

    var msgId = ""
    var senderId = ""
    var isSenderMyself = false
    var msg = ""

    var msgTextTransText = ""
    var audioUrlOrPath = ""
        set(value) {
            field = value
            if (!StringUtils.isEmpty(value)) {
                msgType = TYPE_TEXT_AND_AUDIO
            }
        }

    var aiAppendMsgText = ""

    /**
     * 整条消息是否接收完毕
     */
    var isWholeMsg: Boolean = false

    companion object Infos {
        const val TYPE_TEXT = "text"
        const val TYPE_IMG = "img"
        const val TYPE_TEXT_AND_AUDIO = "text_audio"
    }


    override fun doExtra() {

    }

}
