/*
 * Carries the update prompt from the response: whether it is forced, version text, title, body and
 * link. After parsing, doExtra passes the link through completeUrl(true).
 */
package com.garnora.chinesia.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class AppUpdateData : IApiRespDoExtra {

    @SerializedName("mandatoryState")
    var isForceUpdate = false

    @SerializedName("updateVersion")
    var versionInfo = ""

    @SerializedName("updateTitle")
    var updateTitle = ""

    @SerializedName("updateMessage")
    var updateContent = ""

    @SerializedName("updateUrl")
    var fUrl = ""

    override fun doExtra() {
        fUrl = fUrl.completeUrl(true)
    }
}
