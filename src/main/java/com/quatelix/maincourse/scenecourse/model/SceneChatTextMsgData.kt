/*
 * Chat text message that adds nothing to ImBaseMsgData's fields or processing.
 */
package com.quatelix.maincourse.scenecourse.model

/**
 * 场景视频课: 聊天实体类
 */
class SceneChatTextMsgData : ImBaseMsgData() {


    override fun doExtra() {
        super.doExtra()
    }

}
