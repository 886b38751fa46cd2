/*
 * Holds one category's id and translated name as read by Gson. doExtra leaves them unchanged.
 */
package com.garnora.reading.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class ReadingCategoryData: IApiRespDoExtra{

    @SerializedName("categoryId")
    var categoryId:String = ""

    @SerializedName("tranName")
    var title:String = ""

    override fun doExtra() {
    }
}
