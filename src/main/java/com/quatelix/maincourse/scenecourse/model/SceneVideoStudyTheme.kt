/*
 * Builds the color set for a course from its id: themeBaseCourseId picks three ARGB values by
 * course id and stores them on a new instance. The JSON-facing doExtra does nothing.
 */
package com.quatelix.maincourse.scenecourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class SceneVideoStudyTheme : IApiRespDoExtra {

    /**
     * 主题色
     */
    var themeColor = 0

    /**
     * 主题底色
     */
    var themeBgColor = 0

    /**
     * 内容底色
     */
    var contentBgColor = 0

    override fun doExtra() {
    }

    companion object Configs {
        fun themeBaseCourseId(theCourseId: String): SceneVideoStudyTheme = SceneVideoStudyTheme().apply {
            val theme: Int
            val bgc: Int
            val tbgc: Int
            // Only the ids "2" to "5" match exactly; any other string, the empty one included,
            // gets the else colors.
            when (theCourseId) {
                "2" -> {
                    theme = 0xFF45AFB3.toInt()
                    bgc = 0xFFECF4F4.toInt()
                    tbgc = 0xFF40909B.toInt()
                }
                "3" -> {
                    theme = 0xFFFF7A1A.toInt()
                    bgc = 0xFFF6E9DF.toInt()
                    tbgc = 0xFFDA5E29.toInt()
                }
                "4" -> {
                    theme = 0xFFE6565D.toInt()
                    bgc = 0xFFF9EBEC.toInt()
                    tbgc = 0xFFCC3D3D.toInt()
                }
                "5" -> {
                    theme = 0xFFCF4C52.toInt()
                    bgc = 0xFFF9EBEC.toInt()
                    tbgc = 0xFFB93A3A.toInt()
                }
                else -> {
                    theme = 0xFFF7A84D.toInt()
                    bgc = 0xFFFDEFE0.toInt()
                    tbgc = 0xFFE39336.toInt()
                }
            }
            themeColor = theme
            // The second color of each branch goes to contentBgColor and the third to
            // themeBgColor, so keep that order when adding a course.
            contentBgColor = bgc
            themeBgColor = tbgc
        }
    }
}
