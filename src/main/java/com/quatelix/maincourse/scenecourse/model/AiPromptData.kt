/*
 * Holds one message with Gson-mapped role, name and content; isNeedInDialogue is not serialized,
 * defaults to true, and doExtra does nothing.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class AiPromptData : IApiRespDoExtra {
    @SerializedName("role")
    var role: String = ""
    @SerializedName("name")
    var name = ""
    @SerializedName("content")
    var content: String = ""

    var isNeedInDialogue = true

    override fun doExtra() {

    }
}
