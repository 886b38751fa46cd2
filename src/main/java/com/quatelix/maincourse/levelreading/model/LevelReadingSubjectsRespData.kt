package com.quatelix.maincourse.levelreading.model

/**
 * 分级阅读开始学习时返回的题目数据（列表中的一项）：即一道题目。
 */
typealias LevelReadingSubjectsRespData = LevelReadingSubjectItem
