package com.garnora.aicourses.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ViewUtils

/** The user's AI-tutor settings: tutor, Chinese level, and the chat's feature switches. */
class AiConfigData : IApiRespDoExtra {
    @SerializedName("tutorDesc")
    var aiTutorDesc: String = ""

    @SerializedName("levelInfo")
    var userLevelInfo: String = ""

    @SerializedName("tutorId")
    var curAiTutorId: String = ""

    @SerializedName("levelId")
    var curChineseLevelId: String = ""

    @SerializedName("nextTutorAvatar")
    var nextAiTutorAvatarUrl: String = ""

    /**
     * A switch missing from the reply reads as false, so it counts as off.
     */
    @SerializedName("openTran")
    var isEnableAiTranslate: Boolean = false

    @SerializedName("openScore")
    var isEnableEvaluateScore: Boolean = false

    @SerializedName("openTips")
    var isEnableReplyTips: Boolean = false

    /**
     * The interface form counts as a fresh server load, so the avatar path gets completed.
     */
    override fun doExtra() {
        doExtra(true, false, false)
    }

    /** after loading ([isFromServer]) or a local change of tutor/level (the page shows the new ones from the store) */
    fun doExtra(isFromServer: Boolean, isTutorChanged: Boolean, isLevelChanged: Boolean) {
        // A local tutor or level change leaves the avatar URL as it is; only a server value is
        // completed.
        if (isFromServer) {
            nextAiTutorAvatarUrl = ViewUtils.completeUrl(nextAiTutorAvatarUrl)
        }
    }
}
