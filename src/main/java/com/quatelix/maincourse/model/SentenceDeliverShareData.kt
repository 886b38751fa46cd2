/*
 * Pairs a sentence list with a speech score and serializes the whole object to JSON, using the
 * SerializedName keys.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import unnamed.JsonUtils

class SentenceDeliverShareData {
    @SerializedName("data")
    var data: List<SentenceData>? = null

    /**
     * 智测得分
     */
    @SerializedName("score")
    var speechScore: Int = 0

    /**
     * 转为json字符串
     */
    fun convertToJsonStr(): String {
        return JsonUtils.toJson(this)
    }
}
