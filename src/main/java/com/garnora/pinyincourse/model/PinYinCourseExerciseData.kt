package com.garnora.pinyincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/**
 * Holds one exercise module's id and finished flag as mapped from JSON; doExtra does no further
 * processing.
 */
class PinYinCourseExerciseData : IApiRespDoExtra {

    /**
     * 模块 id
     */
    @SerializedName("id")
    var id = ""

    /**
     * 该模块是否已学习
     */
    @SerializedName("finished")
    var isFinished = false

    override fun doExtra() {

    }

}
