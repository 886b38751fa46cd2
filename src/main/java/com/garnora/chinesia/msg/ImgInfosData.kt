package com.garnora.chinesia.msg

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ViewUtils

/** The image of an image-and-text message: its address and size. */
class ImgInfosData : IApiRespDoExtra {

    @SerializedName("url")
    var imgUrl: String = ""

    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0

    override fun doExtra() {
        // Turns the server's relative path into a full address once the answer is parsed; width
        // and height stay 0 when absent.
        imgUrl = ViewUtils.completeUrl(imgUrl)
    }
}
