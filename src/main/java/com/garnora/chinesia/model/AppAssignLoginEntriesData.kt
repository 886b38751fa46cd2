/*
 * Holds the login channel lists from the response, and doExtra rewrites both lists after parsing
 * so callers see fixed channel ids.
 */
package com.garnora.chinesia.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/**
 * 指定登录入口数据
 */
class AppAssignLoginEntriesData : IApiRespDoExtra {

    @SerializedName("showChannels")
    var mainLoginEntries: List<String>? = null

    @SerializedName("otherChannels")
    var extraLoginEntries: List<String>? = null

    /**
     * 是否在中国
     */
    @SerializedName("inChina")
    var isInChina: Boolean = false

    /**
     * Matching is by substring in this order, so "facebook_web" becomes "facebook_android" and a
     * name containing both words maps to facebook; null lists stay null.
     */
    override fun doExtra() {
        mainLoginEntries = mainLoginEntries?.map {
            when {
                it.contains("facebook") -> "facebook_android"
                it.contains("google") -> "google_android"
                else -> it
            }
        }
        extraLoginEntries = extraLoginEntries?.map {
            when {
                it.contains("facebook") -> "facebook_android"
                it.contains("google") -> "google_android"
                else -> it
            }
        }
    }
}
