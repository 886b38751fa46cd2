/*
 * Holds a word's class mark and translation notes; doExtra has no post-processing and does
 * nothing.
 */
package com.quatelix.maincourse.hsk.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class HskWordPropertyData : IApiRespDoExtra {

    @SerializedName("wordClass")
    var propertyMark = ""
    @SerializedName("tranNotes")
    var explainTitle = ""

    override fun doExtra() {

    }
}
