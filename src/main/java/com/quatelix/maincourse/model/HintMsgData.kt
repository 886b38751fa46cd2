/*
 * Carries flags that tell the client which prompts to show. isShowNewUserGifPop is not read from
 * JSON but derived in doExtra, so isWillShowHint reflects the new-user popup only after doExtra
 * has run.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class HintMsgData : IApiRespDoExtra {

    var msgType: Int = 0

    @Deprecated("已下线")
    @SerializedName("showQuestionnaire")
    var isShowQuestionnaire: Boolean = false

    @Deprecated("已下线")
    @SerializedName("showInviteDialog")
    var isShowInviteDialog: Boolean = false

    /**
     * 新手大礼弹框
     */
    var isShowNewUserGifPop: Boolean = false

    @SerializedName("inviteRewardPopup")
    var inviteRewardPopup: InviteRewardPopupBean ?= null

    @SerializedName("showNewScenario")
    var isShowNewScenario: Boolean = false

    @Deprecated("已下线")
    @SerializedName("showSparkStart")
    var isShowSparkStart: Boolean = false

    @SerializedName("showAppComment")
    var isShowAppComment: Boolean = false

    var isHinted: Boolean = false

    override fun doExtra() {
        // Any popup object, whatever its fields hold, turns the flag on; a missing one turns it
        // off.
        isShowNewUserGifPop = (inviteRewardPopup != null)
    }

    fun isWillShowHint(): Boolean {
        // isShowAppComment, msgType and isHinted take no part in this result, while the deprecated
        // flags still do.
        return isShowNewUserGifPop || isShowNewScenario || isShowInviteDialog || isShowQuestionnaire || isShowSparkStart
    }

    class InviteRewardPopupBean : IApiRespDoExtra {

        var rewardId: Int = 0

        var rewardDays: Int = 0

        override fun doExtra() {

        }

    }

}
