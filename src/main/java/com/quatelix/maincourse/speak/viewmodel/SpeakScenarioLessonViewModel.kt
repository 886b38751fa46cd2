package com.quatelix.maincourse.speak.viewmodel

import unnamed.BaseViewModel

/**
 * 口语情景课的 ViewModel。
 */
class SpeakScenarioLessonViewModel : BaseViewModel() {

    /** 已翻译文本的缓存：原文 -> 译文 */
    var translateCache: MutableMap<String, String>? = null
}
