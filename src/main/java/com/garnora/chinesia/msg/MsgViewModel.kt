package com.garnora.chinesia.msg

import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.garnora.chinesia.model.MsgItem
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.utils.ReqRepoMarkMsgReadClosure
import unnamed.BaseViewModel

/** The message centre's requests: the pinned groups and the system messages of a page; marking a message read. */
class MsgViewModel : BaseViewModel() {

    /**
     * the groups and messages of [page]; later pages continue the group [groupCode] (the centre passes the system
     * messages' group) after its message [systemPushId]. [callback] gets (success, data, error message).
     */
    fun fetchGroupsAndMsgs(
        page: Int,
        groupCode: String,
        systemPushId: String,
        callback: (Boolean, MsgGroupsAndMsgsData?, String?) -> Unit
    ) {
        scopeNetLife {
            val resp = Post<BaseApiRespBean<MsgGroupsAndMsgsData>>("/api/study-user/v1/message/list") {
                // lastId carries systemPushId; the centre sends it with later pages only.
                json("page" to page, "groupCode" to groupCode, "lastId" to systemPushId)
            }.await()
            if (resp.isSuc()) {
                // A success passes the data as it came, which may be null.
                callback(true, resp.data, null)
            } else {
                callback(false, null, resp.msg ?: "error")
            }
        }.catch { callback(false, null, it.message ?: "error") }
    }

    /**
     * the messages of the group [groupCode] (customer service, interaction) on [page], after its message [lastId]
     * for later pages, through the same message request; [callback] gets (messages, error message).
     */
    fun fetchGroupMsgs(page: Int, groupCode: String, lastId: String, callback: (List<MsgItem>?, String?) -> Unit) {
        scopeNetLife {
            val resp = Post<BaseApiRespBean<MsgItemsOfGroupData>>("/api/study-user/v1/message/list") {
                // The same request as fetchGroupsAndMsgs, with the answer parsed as one group's
                // messages.
                json("page" to page, "groupCode" to groupCode, "lastId" to lastId)
            }.await()
            if (resp.isSuc()) {
                // Null data or a null message list gives an empty list.
                callback(resp.data?.msgs.orEmpty(), null)
            } else {
                callback(null, resp.msg ?: "error")
            }
        }.catch { callback(null, it.message ?: "error") }
    }

    /** tells the server the system message [msgId] was read */
    fun setMsgRead(msgId: String) {
        scopeNetLife {
            // No catch is attached, so a failure is not reported to the caller.
            ReqRepoMarkMsgReadClosure(null, msgId).invoke(this)
        }
    }
}
