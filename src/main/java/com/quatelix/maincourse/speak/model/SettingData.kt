package com.quatelix.maincourse.speak.model

/**
 * 情景课的设置（服务器 "setting"）；树中没有读取它的字段。
 */
class SettingData
