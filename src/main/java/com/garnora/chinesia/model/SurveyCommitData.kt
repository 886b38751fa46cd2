/*
 * Request body for a survey page: the chosen option ids and a page id that defaults to 1.
 */
package com.garnora.chinesia.model

import com.google.gson.annotations.SerializedName

class SurveyCommitData {
    @SerializedName("optionIds")
    var selectedOptionIds: List<Int>? = null
    @SerializedName("id")
    var pageId: Int = 1
}
