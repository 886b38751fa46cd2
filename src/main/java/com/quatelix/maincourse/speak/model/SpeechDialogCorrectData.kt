/*
 * Holds the result of checking a spoken dialog answer: whether it was correct, plus the remaining
 * and total attempt counts. doExtra does nothing.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class SpeechDialogCorrectData : IApiRespDoExtra {
    // true 说的正确，false 说的不对
    @SerializedName("result")
    var isCorrect = false

    // 剩余次数
    @SerializedName("remainNum")
    var remainNum = 0

    // 总次数
    @SerializedName("totalNum")
    var totalNum = 0

    override fun doExtra() {

    }

}
