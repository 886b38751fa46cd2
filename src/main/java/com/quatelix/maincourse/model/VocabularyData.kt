/*
 * One vocabulary word within a category. Its doExtra completes the cover URL and cuts the
 * translated title down to its first ";"-separated part.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ViewUtils

/** 单词分类的中的数据接体 */
class VocabularyData: IApiRespDoExtra {

    override fun doExtra() {
        imgUrl = ViewUtils.completeUrl(imgUrl)
        // 标题含多个以";"分隔的名称时只保留第一个
        title?.let {
            // Blank titles and titles without ";" are kept as they are. "apple;pomme" becomes
            // "apple", and ";x" becomes an empty string because the first part is empty.
            if (it.isBlank() || !it.contains(";")) return@let
            it.split(";").let { s ->
                if (s.size > 1) title = s[0]
            }
        }
    }

    @SerializedName("id")
    var vocabularyId: String? = ""

    // 翻译名称
    @SerializedName("translateName")
    var title: String = ""

    // 中文名称
    @SerializedName("zhName")
    var subTitle: String = ""

    // 封面图标
    @SerializedName("coverUrl")
    var imgUrl: String? = ""

    // 图标资源库id，该属性是本地生成的
    var imgIconResId: Int = 0

    // 词汇所属词库（分类）id
    @SerializedName("lessonId")
    var belongCategoryId: String? = ""

    // 是否已加入到单词本
    @SerializedName("state")
    var isLearned: Boolean? = null
}
