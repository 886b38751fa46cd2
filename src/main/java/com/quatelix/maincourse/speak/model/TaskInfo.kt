/*
 * Holds a task's finished flag and translated text, filled from JSON by Gson.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName

class TaskInfo(
    @SerializedName("finished") var finished: Boolean = false,
    @SerializedName("textTran") var textTran: String = "")
