/*
 * Holds one feedback entry parsed from JSON, with the "tranName" key mapped onto title; doExtra
 * does no post-processing.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class FeedbackContentData : IApiRespDoExtra {
    @SerializedName("id")
    var id: String = ""
    @SerializedName("tranName")
    var title: String = ""


    override fun doExtra() {

    }

}
