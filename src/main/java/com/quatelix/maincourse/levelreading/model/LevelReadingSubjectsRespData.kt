package com.quatelix.maincourse.levelreading.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/**
 * 分级阅读开始学习时返回的题目数据（列表中的一项）。
 */
class LevelReadingSubjectsRespData : IApiRespDoExtra {
    override fun doExtra() {
    }
}
