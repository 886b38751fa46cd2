/*
 * Represents one message from the server. After parsing, doExtra puts a bracketed subtitle in
 * front of the abbreviated text and, for one message type, parses the content into user info.
 */
package com.garnora.chinesia.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.maincourse.hsk.model.RankUserInfosData
import unnamed.JsonUtils
import com.chad.library.adapter.base.entity.MultiItemEntity

open class MsgItem: IApiRespDoExtra, MultiItemEntity {
    @SerializedName("state")
    var isRead: Boolean = false
    @SerializedName("id")
    var msgId: String = ""

    @SerializedName(value = "messageType")
    var serverMsgType: Int = 1
    var msgType: Int = 0

    var userInfo: RankUserInfosData? = null

    @SerializedName("sendTime")
    var msgDate: String = ""
    //发送的时间戳，毫秒值
    @SerializedName("sendTimeMs")
    var msgDateMs: Long = 0

    @SerializedName("title")
    var title: String = ""
    @SerializedName("subTitle")
    var subTitle: String = ""

    @SerializedName("textContent")
    var msgContentAbbre: String = ""

    @SerializedName("content")
    var msgContent: String = ""

    override fun doExtra() {
        subTitle.run {
            // A subtitle "Tip" with text "Hi" gives "[Tip]Hi". A blank subtitle, or one that
            // already starts with 【 or [, is used unchanged. Each call of doExtra adds the
            // subtitle again.
            val formatSubTitle = if (!isBlank() && !startsWith("【") && !startsWith("[")) {
                "[$this]"
            } else {
                this
            }

            msgContentAbbre = "%s%s".format(formatSubTitle, msgContentAbbre)

            //扩展用户信息
            if (!msgContent.isBlank() && serverMsgType == 5) {
                try {
                    val data = JsonUtils.fromJson(msgContent, RankUserInfosData::class.java)
                    data.doExtra()
                    userInfo = data
                } catch (e: Exception) {
                }
            }
        }
    }


    /**
     * The adapter view type comes from msgType, not serverMsgType.
     */
    override val itemType: Int
        get() = msgType
}
