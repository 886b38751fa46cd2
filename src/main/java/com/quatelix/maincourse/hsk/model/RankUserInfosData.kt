package com.quatelix.maincourse.hsk.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ViewUtils

/** A user as the HSK ranking and the message centre show them. */
class RankUserInfosData : IApiRespDoExtra {

    @SerializedName("avatarUrl")
    var avatarUrl: String = ""

    @SerializedName("userCountryFlagUrl")
    var userCountryFlagUrl: String = ""

    /**
     * Both urls are replaced by ViewUtils.completeUrl of their own value after the JSON is read.
     */
    override fun doExtra() {
        avatarUrl = ViewUtils.completeUrl(avatarUrl)
        userCountryFlagUrl = ViewUtils.completeUrl(userCountryFlagUrl)
    }
}
