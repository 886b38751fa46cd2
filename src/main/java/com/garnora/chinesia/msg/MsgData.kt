/*
 * Describes one message-center entry parsed from the server. doExtra completes the icon URL and
 * then fills display-only fields from the raw content according to msgType. Type 1 turns HTML
 * content into a plain-text subtitle when none was sent, types 2 and 6 build an ImgTextMsgData,
 * and type 5 parses a user record. Failures in types 2 and 5 are swallowed and leave their target
 * field unchanged, while type 6 falls back to the raw content as text.
 */
package com.garnora.chinesia.msg

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.maincourse.hsk.model.RankUserInfosData

import java.util.regex.Matcher
import java.util.regex.Pattern

import org.json.JSONObject

import unnamed.JsonUtils
import unnamed.ViewUtils

class MsgData : IApiRespDoExtra {

    /**
     * Group codes compared against groupType to choose which screen opens a tapped row.
     */
    companion object Infos {
        /**
         * 可直接显示在消息中心的一级分组 - 系统推送消息
         */
        const val GROUP_TYPE_SYSTEM_PUSH = "system_push"

        /** 可直接显示在消息中心的一级分组 - 客服回复消息 */
        const val GROUP_TYPE_CUSTOMER_SERVICE = "customer_service"

        /** 可直接显示在消息中心的一级分组 - 动态互动消息 */
        const val GROUP_TYPE_INTERACTION = "interaction"
    }

    /** 消息id */
    @SerializedName("id")
    var msgId: String = ""

    /** 消息分组标识，详见{GROUP_TYPE_*} */
    @SerializedName("groupCode")
    var groupType: String = ""

    /*** 消息类型 */
    @SerializedName("messageType")
    var msgType: Int = 0

    @SerializedName("title")
    var title = ""

    /** 消息摘要 */
    @SerializedName("subTitle")
    var subtitle = ""

    /** 消息实体内容，具体数据类型在解析时视情况而定 */
    @SerializedName("content")
    var contentJsonStr = ""

    /** 消息对应的图标url */
    @SerializedName("iconUrl")
    var iconUrl: String = ""

    /** 消息所属一级类别的消息时间，用于消息排序 */
    @SerializedName("latestTimeMs")
    var msgTime: Long = 0L

    /** 该消息是否已读 */
    @SerializedName("state")
    var isRead = false

    /** 消息所属类别是否还有未读数据标记 */
    @SerializedName("hasUnRead")
    var isHasUnRead = false

    var msgTimeInfo = ""

    /** 当前消息内容是否包含图片 */
    var isContentHasImg = false

    /** 是否需要显示“查看详情”提示 */
    var isNeedShowDetails = false

    /** 消息内容行数 */
    var contentLines = 0

    /** 消息内容中如果包含图文，则对应的图文内容实体 */
    var mImgTextData: ImgTextMsgData? = null

    /** 消息用户信息  */
    var userInfo: RankUserInfosData? = null

    /**
     * The steps run in this order so links are rewritten before the catch-all tag strip removes
     * their <a> tags. Example: <p>Hi <a href="u">go</a><img src=1></p> becomes "Hi go [u]
     * [image]".
     */
    fun cleanHtmlToPlainText(htmlStr: String): String {
        // 0. 删除 head 标签及其内容
        var result = Pattern.compile("<head[\\s\\S]*?</head>", Pattern.CASE_INSENSITIVE).matcher(htmlStr).replaceAll("")

        // 1. 处理 <a> 标签：保留文字内容和 href 中的真实网址
        // 正则表达式：捕获 href 中的链接以及 a 标签中夹着的文字内容
        val aTagMatcher = Pattern.compile(
            "<a\\s+[^>]*href\\s*=\\s*[\"']([^\"']+)[\"'][^>]*>([\\s\\S]*?)</a>",
            Pattern.CASE_INSENSITIVE
        ).matcher(result)

        // appendReplacement and appendTail rebuild the string one match at a time;
        // quoteReplacement keeps any $ or backslash in the link text or URL from being read as a
        // group reference.
        val buffer = StringBuffer()
        while (aTagMatcher.find()) {
            val url = aTagMatcher.group(1) ?: ""
            var text = aTagMatcher.group(2) ?: ""

            // An href made only of whitespace keeps just the link text.
            if (url.isNotBlank()) {
                text = "$text [$url] "
            }
            aTagMatcher.appendReplacement(buffer, Matcher.quoteReplacement(text))
        }
        aTagMatcher.appendTail(buffer)
        result = buffer.toString()

        // 2. 处理 <img> 标签：替换为占位文字
        result = Pattern.compile("<img\\s+[^>]*>", Pattern.CASE_INSENSITIVE).matcher(result).replaceAll("[image]")

        // 3. 处理剩余的所有 HTML 标签
        result = Pattern.compile("<[^>]+>").matcher(result).replaceAll("")

        // 4. 清理多余空格和换行，保持排版整洁
        result = Regex("\\s+").replace(result, " ").trim()

        return result
    }

    override fun doExtra() {
        // Runs for every message type, including types with no branch below.
        iconUrl = ViewUtils.completeUrl(iconUrl)

        val subtitle = this.subtitle
        val contentJsonStr = this.contentJsonStr

        when (msgType) {
            // 普通文本
            1 -> {
                // A subtitle sent by the server wins; the content is cleaned only when the
                // subtitle is blank. isNeedShowDetails turns on when the cleaned text contains
                // "https", such as a rewritten link, or an image placeholder. The placeholders are
                // then removed from the subtitle.
                if (subtitle.isBlank()) {
                    val contentLines = cleanHtmlToPlainText(contentJsonStr)
                    val isContainsImg = contentLines.contains("[image]")
                    this.isContentHasImg = isContainsImg

                    isNeedShowDetails = contentLines.contains("https") || isContainsImg

                    if (isContainsImg) {
                        this.subtitle = contentLines.replace("[image]", "")
                    } else {
                        this.subtitle = contentLines
                    }

                }
            }
            // 图文消息
            2 -> {
                // The JSONObject is built first, so invalid JSON aborts inside runCatching before
                // anything is assigned and mImgTextData is left unchanged. Content that mentions
                // "height" is read by Gson with a nested image object. Otherwise image and text
                // are read as flat strings and the URL is completed here.
                runCatching {
                    val imgUrl: String
                    val text: String
                    var imgTextData: ImgTextMsgData? = null
                    val jObj = JSONObject(contentJsonStr)
                    if (contentJsonStr.contains("height")) {
                        imgTextData = JsonUtils.fromJson(contentJsonStr, ImgTextMsgData::class.java)
                    } else {
                        imgUrl = jObj.optString("image")
                        text = jObj.optString("text")

                        imgTextData = ImgTextMsgData()
                        imgTextData.imgUrl = ViewUtils.completeUrl(imgUrl)
                        imgTextData.text = text
                    }
                    // In the flat case imgData is null, so doExtra keeps the URL set above.
                    imgTextData?.doExtra()
                    mImgTextData = imgTextData
                }
            }
            // 用户信息
            5 -> {
                // A parse failure is swallowed and leaves userInfo as it was.
                runCatching {
                    userInfo = JsonUtils.fromJson(contentJsonStr, RankUserInfosData::class.java).apply {
                        doExtra()
                    }
                }
            }
            // 文本内容，解析失败时直接使用原始内容
            6 -> {
                runCatching {
                    // Content that contains "text" is parsed as JSON. If that parse throws,
                    // onFailure stores the raw string instead, so type 6 always ends with
                    // mImgTextData set.
                    if (contentJsonStr.contains("text")) {
                        val contentJsonObject = JSONObject(this.contentJsonStr)
                        mImgTextData = ImgTextMsgData().apply {
                            text = contentJsonObject.optString("text")
                        }
                    } else {
                        mImgTextData = ImgTextMsgData().apply {
                            text = contentJsonStr
                        }
                    }
                }.onFailure {
                    mImgTextData = ImgTextMsgData().apply {
                        text = contentJsonStr
                    }
                }
            }
        }
    }
}
