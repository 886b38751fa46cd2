/*
 * Root of the message response. doExtra runs doExtra on every group message and every system
 * message, then merges them into allMsgs with group messages first.
 */
package com.garnora.chinesia.msg

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/** 消息模块的根数据类 */
class MsgGroupsAndMsgsData : IApiRespDoExtra {

    /** 内置的顶置消息分组（客服回复，动态互动）对应的消息实体数据集 */
    @SerializedName("groups")
    var groupMsgs: List<MsgData>? = null

    /** 系统消息集 */
    @SerializedName("systemMessages")
    var otherMsgs: List<MsgData>? = null

    var allMsgs: List<MsgData>? = null

    override fun doExtra() {
        val groupMsgs = groupMsgs
        val messages = otherMsgs
        // allMsgs stays null only when both lists are missing. A single present list, even an
        // empty one, yields a list.
        val list: MutableList<MsgData>? = if (groupMsgs == null && messages == null) {
            null
        } else {
            mutableListOf()
        }
        groupMsgs?.let { msgs ->
            msgs.forEach { it.doExtra() }
            list?.addAll(msgs)
        }
        messages?.let { msgs ->
            msgs.forEach { it.doExtra() }
            list?.addAll(msgs)
        }
        allMsgs = list
    }

}
