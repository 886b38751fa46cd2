/*
 * Carries one translation string read from the translateResult key; doExtra leaves it unchanged.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class TranslateData : IApiRespDoExtra {

    @SerializedName("translateResult")
    var text: String = ""

    override fun doExtra() {

    }
}
