/*
 * Describes one banner: an image address read from bannerImage, a resource id and a skip type.
 * doExtra runs the image address through ViewUtils.completeUrl.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ViewUtils

class BannerData : IApiRespDoExtra {

    @SerializedName("bannerImage")
    var imgUrl: String = ""

    var imgResId: Int = 0

    var skipType: Int = 0

    override fun doExtra() {
        imgUrl = ViewUtils.completeUrl(imgUrl)
    }

}
