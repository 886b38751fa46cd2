/*
 * Holds one subtitle line read from JSON by Gson: caption text with start and end timestamps. Its
 * doExtra does nothing.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class SubtitleData: IApiRespDoExtra {

    override fun doExtra() {
    }

    @SerializedName("endTime")
    var endTs: Long = 0

    @SerializedName("caption")
    var subtitle: String = ""
    var richTextOfSubtitle: CharSequence? = null

    @SerializedName("startTime")
    var startTs: Long = 0

}
