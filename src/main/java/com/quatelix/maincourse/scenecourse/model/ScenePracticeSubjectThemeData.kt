/*
 * Holds five fixed colour values for answer hints and disabled text in a companion object. Each is
 * exposed as a read-only property delegated to a lazy holder, so the value is created on first
 * read and the same value is returned afterwards.
 */
package com.quatelix.maincourse.scenecourse.model


/**
 * 场景课程练习题目主题颜色配置
 */
class ScenePracticeSubjectThemeData {

    companion object Infos {
        /**
         * 正确答案题干提示色
         */
        private val mRightHintTextColorDelegate = lazy { -15233964 }
        /**
         * Read as ScenePracticeSubjectThemeData.mRightHintTextColor; the private delegate itself
         * can't be reached from outside.
         */
        val mRightHintTextColor by mRightHintTextColorDelegate

        /**
         * 正确答案的内容值提示色
         */
        private val mRightHintContentTextColorDelegate = lazy { -14104197 }
        val mRightHintContentTextColor by mRightHintContentTextColorDelegate

        /**
         * 错误答案题干提示色
         */
        private val mErrorHintTextColorDelegate = lazy { -5429673 }
        val mErrorHintTextColor by mErrorHintTextColorDelegate


        /**
         * 错误答案的内容值提示色
         */
        private val mErrorHintContentTextColorDelegate = lazy { -2214542 }
        val mErrorHintContentTextColor by mErrorHintContentTextColorDelegate

        /**
         * 禁用的文字色
         */
        private val mDisableTextColorDelegate = lazy { -4210753 }
        val mDisableTextColor by mDisableTextColorDelegate


    }
}
