/*
 * Carries the trial duration read from the trialTime key; doExtra has nothing to post-process.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class FreeTrialTime : IApiRespDoExtra {

    @SerializedName("trialTime")
    var freeTrialTime: Long = 0

    override fun doExtra() {

    }
}
