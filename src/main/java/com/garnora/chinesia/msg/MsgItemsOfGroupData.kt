package com.garnora.chinesia.msg

import com.google.gson.annotations.SerializedName
import com.garnora.chinesia.model.MsgItem
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/** What the message request answers for one pinned group (customer service, interaction): the group's messages. */
class MsgItemsOfGroupData : IApiRespDoExtra {
    @SerializedName("messages")
    var msgs: List<MsgItem>? = null

    override fun doExtra() {
        // Each message completes its own fields; a missing list is skipped.
        msgs?.forEach { it.doExtra() }
    }
}
