package com.quatelix.maincourse.scenecourse.model

/**
 * 场景课程练习结果数据
 */
class ScenePracticeResultData {

    /**
     * 发音能力评分
     */
    var pronunciationValue = 0

    /**
     * 听力正确率
     */
    var accuracyValue = 0

    /**
     * 本节课时长
     */
    var learnDuration = 0L
}
