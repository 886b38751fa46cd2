package com.quatelix.maincourse.speak.model

/**
 * 口语课程的等级信息（当前等级 / 下一等级）。
 */
class SpeakCourseLevelData
