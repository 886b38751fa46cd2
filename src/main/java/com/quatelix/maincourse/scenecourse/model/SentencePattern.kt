/*
 * Carries one sentence pattern with its explanation, its example and the example's translation,
 * mapped from JSON keys by Gson. doExtra adds nothing after parsing.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class SentencePattern : IApiRespDoExtra {

    /**
     * 句式名
     */
    @SerializedName("pattern")
    var patternExample: String = ""

    /**
     * 本次句式示例的说明
     */
    @SerializedName("explain")
    var explain: String = ""

    /**
     * 句式范例
     */
    @SerializedName("example")
    var example: String = ""

    /**
     * 句式范例的中文翻译
     */
    @SerializedName("exampleTran")
    var exampleTran: String = ""

    override fun doExtra() {

    }
}
