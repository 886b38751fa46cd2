/*
 * Carries a scene lesson's AI guide configuration as parsed from JSON. This covers scene and role
 * texts, the study target, challenges, trial time, RTM and RTC credentials, and LLM settings.
 * doExtra then normalizes two RTC values: it turns the string user id into an Int and shortens the
 * token expiry. Callers should read rtcUid and rtcTokenExpireSeconds only after doExtra has run.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.StringUtils

/**
 * 场景课: AI 配置数据
 */
class SceneAiGuideConfigData : IApiRespDoExtra {
    //--------------------------场景信息
    /**
     * ai 名称
     */
    @SerializedName("aiName")
    var aiName: String = ""

    /**
     * ai 场景角色名称
     */
    @SerializedName("tranAiRoleName")
    var aiRoleName: String = ""

    /**
     * 学习目标
     */
    @SerializedName("zhTarget")
    var studyTarget: String = ""

    @SerializedName("tranTarget")
    var studyTargetTrans: String = ""

    /**
     * 挑战
     */
    @SerializedName("challenges")
    var challenges: List<ZhAndTranslateData>? = null

    /**
     * 试听时长
     */
    @SerializedName("trialTime")
    var trialTime: Long = 0

    /**
     * 你的角色信息
     */
    @SerializedName("tranMeRoleName")
    var mineRoleInfo = ""

    /**
     * 你的昵称名称
     */
    @SerializedName("meName")
    var myRoleName: String = ""

    //-----------------------RTM相关信息
    /**
     * rtm鉴权token
     */
    @SerializedName("rtmToken")
    var rtmToken: String = ""

    //-----------------------RTC相关信息
    /**
     * rtc鉴权token
     */
    @SerializedName("rtcToken")
    var rtcToken: String = ""

    /**
     * rtc用户id
     */
    @SerializedName("rtUid")
    var rtcUidStr: String = ""
    /**
     * Not mapped to JSON. doExtra fills it from rtcUidStr, and it keeps this default when that
     * string is empty.
     */
    var rtcUid = 123

    /**
     * 过期时间
     */
    @SerializedName("expireSeconds")
    var rtcTokenExpireSeconds: Long = 0

    /**
     * 频道id
     */
    @SerializedName("channelName")
    var rtcChannelId: String = ""

    /**
     * 大模型 llm 配置
     */
    @SerializedName("aiConfig")
    var llmExtraInfo = ""

    /**
     * 大模型类型
     */
    @SerializedName("useModel")
    var llmModelType = ""

    override fun doExtra() {
        // The id arrives as a string under "rtUid" and is parsed here with toInt.
        if (!StringUtils.isEmpty(rtcUidStr)) {
            rtcUid = rtcUidStr.toInt()
        }
        // Each call subtracts again, so doExtra should run once per parsed object. For example,
        // 3600 becomes 3590, while zero or negative values are left unchanged.
        if (rtcTokenExpireSeconds > 0) {
            // 多减10秒
            rtcTokenExpireSeconds -= 10
        }
    }


}
