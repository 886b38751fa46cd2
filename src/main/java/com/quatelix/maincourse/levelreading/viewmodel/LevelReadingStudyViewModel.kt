package com.quatelix.maincourse.levelreading.viewmodel

import unnamed.BaseViewModel

/**
 * 分级阅读学习页的 ViewModel。
 */
class LevelReadingStudyViewModel : BaseViewModel() {

    companion object {
        /** 最近点击查询的单词信息在缓存中的 key */
        const val clickWordKey = "clickWord"

        /** 学习页共享的缓存数据 */
        val cache: MutableMap<String, Any> = HashMap()
    }
}
