/*
 * Vocabulary category read from JSON. Its doExtra completes the cover URL through ViewUtils, and
 * calculateProgress turns the learned and total counts into a progress value.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ViewUtils

/**
 * 单词分类
 */
class VocabularyCategory: IApiRespDoExtra {

    override fun doExtra() {
        imgUrl = ViewUtils.completeUrl(imgUrl)
    }

    fun calculateProgress(): Int {
        // Progress is per mille, using integer division: 7 learned of 30 gives 7000 / 30 = 233. A
        // zero total or nothing learned returns 0, which avoids dividing by zero.
        if (totalCount > 0 && learnedCount >= 1) {
            return learnedCount * 1000 / totalCount
        }
        return 0
    }

    @SerializedName("id")
    var categoryId: String? = ""

    // 翻译名称
    @SerializedName("translateName")
    var title: String = ""

    // 中文名称
    @SerializedName("zhName")
    var subTitle: String = ""

    // 该分类封面图标
    @SerializedName("coverUrl")
    var imgUrl: String? = ""

    // 图标资源id，该属性是本地设置的
    var imgIconResId: Int = 0

    // 总量
    @SerializedName("totalNum")
    var totalCount: Int = 0

    // 当前学习数量
    @SerializedName("learnedNum")
    var learnedCount: Int = 0

}
