/*
 * Models one scene course and derives its display data after JSON parsing. doExtra completes the
 * image URL and picks the cover, description, icon, grade label and colour values from the course
 * id. It then computes the learned-count text and progress value, and passes the course id down to
 * each lesson before running that lesson's own doExtra. isSameCourse compares only the id and
 * lesson counts.
 */
package com.quatelix.maincourse.scenecourse.model

import com.blankj.utilcode.util.SpanUtils
import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.languagelib.R
import com.quatelix.maincourse.R.mipmap
import unnamed.ViewUtils
import kotlin.math.max

/**
 * 场景课课程数据
 */
class SceneSubjectCourseData : IApiRespDoExtra {

    /**
     * 课程id
     */
    @SerializedName("sectionId")
    var courseId = ""

    /**
     * 课程标题
     */
    var title = ""

    /**
     * 课程副标题
     */
    var subtitle = ""

    /**
     * 课程图片
     */
    var imgUrl = ""

    /**
     * 本课所属等级  A1 A2 需要地方手写
     */
    var belongGrade = ""

    /**
     * 禁用状态
     */
    @SerializedName("vipState")
    var isVipState = false

    /**
     * 本课总课时
     */
    @SerializedName("totalNum")
    var lessonCount = 0

    /**
     * 本课总已学习课时
     */
    @SerializedName("learnedNum")
    var lessonLearnedCount = 0

    /**
     * 当前学习进度
     */
    var learnedCount4Progress = 0

    /**
     * 免费课时总个数
     */
    @SerializedName("freeTotalNum")
    var freeLessonsCount = 0

    /**
     * 免费课时已学课数
     */
    @SerializedName("freeNum")
    var freeLessonsLearnedCount = 0

    /**
     * 本课 全部课时集合
     */
    @SerializedName("lessonNodeInfos")
    var lessonDatas: List<SceneLessonNodeData>? = null

    /**
     * 服务端标注的下一个要学的课程
     */
    var isCurrAnchor = false

    /**
     * 主课程等级图标
     */
    var titleIconRes = 0

    /**
     * 解锁图标
     */
    var arrowUpIconRes = 0

    /**
     * 课程描述文字资源
     */
    var subTitleRes = 0

    /**
     * 主课程封面
     */
    var imgRes = 0

    /**
     * 本课归属等级字符颜色
     */
    var belongGradeTextColor = 0

    /**
     * 本课归属课程包的内容背景色
     */
    var contentBgColor = 0

    /**
     * 列表模式下的归属课程包颜色
     */
    var listContentBgColor = 0

    /**
     * 详情模式下的 学习进度数据
     */
    var spanLearnedCountText: CharSequence? = null

    /**
     * 是详情模式 已将 课时 标注在 介绍中 不需要再使用角标
     */
    var isInDetails = false


    override fun doExtra() {
        imgUrl = ViewUtils.completeUrl(imgUrl)
        // A blank courseId skips styling entirely, so every resource and colour field stays 0 and
        // belongGrade keeps its parsed value.
        if (courseId.isNotBlank()) {
            when (courseId) {
                "1" -> {
                    contentBgColor = -546739
                    listContentBgColor = -135200
                    imgRes = mipmap.scene_course1_cover
                    subTitleRes = R.string.scene_course1_desc
                    titleIconRes = mipmap.hsk1_title
                    arrowUpIconRes = mipmap.arrow_up_triangle_yellow
                    belongGrade = "A1"
                    belongGradeTextColor = -546739
                }
                "2" -> {
                    contentBgColor = -12210253
                    listContentBgColor = -1248012
                    imgRes = mipmap.scene_course2_cover
                    subTitleRes = R.string.scene_course2_desc
                    titleIconRes = mipmap.hsk2_title
                    arrowUpIconRes = mipmap.arrow_up_triangle_blue
                    belongGrade = "A2"
                    belongGradeTextColor = -12210253
                }
                "3" -> {
                    contentBgColor = -34278
                    listContentBgColor = -595489
                    imgRes = mipmap.scene_course3_cover
                    subTitleRes = R.string.scene_course3_desc
                    titleIconRes = mipmap.hsk3_title
                    arrowUpIconRes = mipmap.arrow_up_triangle_brown
                    belongGrade = "B1"
                    belongGradeTextColor = -34278
                }
                "4" -> {
                    contentBgColor = -1681827
                    listContentBgColor = -398356
                    imgRes = mipmap.scene_course4_cover
                    subTitleRes = R.string.scene_course4_desc
                    titleIconRes = mipmap.hsk4_up_title
                    arrowUpIconRes = mipmap.arrow_up_triangle_light_brown
                    belongGrade = "B2"
                    belongGradeTextColor = -1681827
                }
                else -> {
                    // Any non-blank id other than 1 to 4, such as 5 or 12, falls here and gets the
                    // scene_course5_cover style.
                    contentBgColor = -3191726
                    listContentBgColor = -398356
                    imgRes = mipmap.scene_course5_cover
                    subTitleRes = R.string.scene_course4_down_desc
                    titleIconRes = mipmap.hsk4_down_title
                    arrowUpIconRes = mipmap.arrow_up_triangle_dark_red
                    belongGrade = "B2"
                    belongGradeTextColor = -1681827
                }
            }
        }

        val totalCount = lessonCount
        val learnedCount = lessonLearnedCount
        // Only a positive learned count changes learnedCount4Progress; with 0 it keeps its current
        // value.
        if (learnedCount > 0) {
            // One fifth of the total acts as a floor: 20 lessons with 2 learned gives max(4, 2) =
            // 4, and with 6 learned gives 6.
            learnedCount4Progress = max(totalCount / 5, learnedCount)
            // The learned count is drawn in its own foreground colour and followed by the plain
            // "/total" part, for example a coloured "3" then "/20".
            spanLearnedCountText = SpanUtils()
                .append("$learnedCount")
                .setForegroundColor(0xffffed4f.toInt())
                .append("/$totalCount")
                .create()
        } else {   //走进度条的形式
            // Plain text such as "0/20"; a negative learned count also lands here.
            spanLearnedCountText = "$learnedCount/$totalCount"
        }

        // belongCourseId is assigned before each lesson's doExtra runs, and a null lesson list is
        // skipped.
        lessonDatas?.forEach { it.belongCourseId = courseId;it.doExtra() }
    }

    /**
     * Two entries match when id, learned count and total count are all equal, and title, VIP state
     * and other fields are ignored. A null argument never matches. For example, the same id "2"
     * with 3 learned versus 4 learned gives false.
     */
    fun isSameCourse(otherOne: SceneSubjectCourseData?): Boolean {
        if (otherOne == null) {
            return false
        }
        return otherOne.courseId == this.courseId
                && otherOne.lessonLearnedCount == this.lessonLearnedCount
                && otherOne.lessonCount == this.lessonCount
    }

    /**
     * Only id, title and VIP state appear here, not the lesson counts.
     */
    override fun toString(): String {
        return "SceneSubjectCourseData(courseId='$courseId', title='$title', isVipState =  $isVipState)"
    }
}
