/*
 * Holds an image-and-text message body. doExtra lets the nested image object run its own doExtra,
 * then copies that object's URL and size into the flat fields, which keep their current values
 * when no image object was parsed.
 */
package com.garnora.chinesia.msg

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class ImgTextMsgData : IApiRespDoExtra {

    @SerializedName("image")
    var imgData: ImgInfosData? = null

    var imgUrl: String = ""

    var imgWidth: Int = 0

    var imgHeight: Int = 0

    @SerializedName("text")
    var text: String = ""

    override fun doExtra() {
        imgData?.apply {
            this.doExtra()
            this@ImgTextMsgData.imgUrl = this.imgUrl
            imgHeight = height
            imgWidth = width
        }
    }

}
