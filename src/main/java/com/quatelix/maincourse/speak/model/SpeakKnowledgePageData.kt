/*
 * Holds a knowledge card read from JSON and, after parsing, pushes card-level settings down into
 * its child info items. doExtra gives each child the card type and a shared highlight list, then
 * runs the child's own post-processing. checkOutLocalMedias passes a local directory path on to
 * every child.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/*知识卡片页面数据*/
class SpeakKnowledgePageData : IApiRespDoExtra {
    //卡片类型
    @SerializedName("type")
    var cardType = 0

    @SerializedName("id")
    var cardId = 0

    //卡片文本内容
    @SerializedName("cardTextInfos")
    var topKnowledgeDatas: List<SpeakKnowledgeInfoData>? = null

    //需要高亮显示的词汇
    @SerializedName("highlights")
    var highlightWords: List<String>? = null

    //卡片扩展数据
    @SerializedName("cardExtInfos")
    var extraDatas: List<SpeakKnowledgeInfoData>? = null


    //卡片类型为1且没有高亮词汇时，使用卡片文本内容的点击词汇作为高亮词汇
    override fun doExtra() {
        //需要高亮显示的词汇
        var highlightWords = highlightWords
        val cardType = cardType
        topKnowledgeDatas?.let {
            var firstEngText = ""
            it.forEach { theItem ->
                theItem.belongCardType = cardType
                if (firstEngText.isBlank()) {
                    firstEngText = theItem.zhText
                }
                // For type 1 with no highlights yet, take this item's clickWords. The local copy
                // carries them to later items, so if item one has none, item two's list is tried.
                if (cardType == 1 && (highlightWords.isNullOrEmpty())) {
                    highlightWords = theItem.clickWords
                }
                theItem.highlightWords = highlightWords
                theItem.doExtra()
            }
        }
        // Runs after the loop above, so extra items share whatever highlight list it settled on.
        extraDatas?.forEach { theItem ->
            theItem.belongCardType = cardType
            theItem.highlightWords = highlightWords
            theItem.doExtra()
        }
    }

    //转换多媒体连接
    fun checkOutLocalMedias(theLocalAbsDirPath: String) {
        topKnowledgeDatas?.forEach {
            it.checkOutLocalMedias(theLocalAbsDirPath)
        }
        extraDatas?.forEach {
            it.checkOutLocalMedias(theLocalAbsDirPath)
        }
    }
}
