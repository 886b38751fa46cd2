/*
 * Models one lesson node on a course route as a multi-type list item. doExtra completes the cover
 * URL, turns the two progress counts into a percentage, and picks ARGB colours and connector image
 * ids from belongCourseId; fake nodes get only the colours and images. itemType then reads
 * lessonId, the transient nextLessonNode link and nodeType, so callers must link the nodes before
 * the list asks for item types.
 */
package com.quatelix.maincourse.scenecourse.model

import android.graphics.drawable.Drawable
import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.maincourse.R
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringUtils
import unnamed.ViewUtils

/**
 * 课程info
 */
class SceneLessonNodeData :
    IApiRespDoExtra,
    MultiItemEntity {

    //课程/节点所属章节的课程id
    var belongCourseId: String = ""

    //课程id
    @SerializedName("lessonId")
    var lessonId: String = ""

    //课程名
    @SerializedName("tranName")
    var subtitle: String = ""

    //节点图片url
    @SerializedName("coverUrl")
    var iconImgUrl: String = ""

    //是否显示 免费
    @SerializedName("freeTag")
    var isShowFreeTag: Boolean = false

    //是否解锁
    @Deprecated("不用了")
    @SerializedName("unLockState")
    var isUnlocked: Boolean = false

    //课程学习进度
    @SerializedName("currProgress")
    var currProgress: Int = 0

    //课程总进度
    @SerializedName("totalProgress")
    var totalProgress: Int = 0

    //课程学习进度百分比
    var learnProgress: Int = 0

    //课程来源
    @SerializedName("sourceType")
    var rt: Int = -1

    var nodeType: Int = 1

    //该节点课程在路线上是否是假数据（是否假节点）
    var isFakeData: Boolean = false

    var progressColor: Int = 0

    var progressBgColor: Int = 0

    var progressRoadLineColor: Int = 0

    var iconImgRes: Int = 0

    var centerNodeConnRes: Int = 0

    var leftTopConnRes: Int = 0

    var leftBottomConnRes: Int = 0

    var rightTopConnRes: Int = 0

    var rightBottomConnRes: Int = 0

    var centerNodeConnDrawable: Drawable? = null

    var leftBottomConnDrawable: Drawable? = null

    var leftTopConnDrawable: Drawable? = null

    var rightTopConnDrawable: Drawable? = null

    var rightBottomDrawable: Drawable? = null

    @Transient
    var nextLessonNode: SceneLessonNodeData? = null

    override fun doExtra() {
        // Each call appends the fixed suffix to iconImgUrl again, so doExtra should run once per
        // object.
        if (!isFakeData) {
            //图片url加固定参数
            iconImgUrl = "${ViewUtils.completeUrl(iconImgUrl)}?111"

            if (currProgress > 0 && totalProgress > 0) {
                // This is an integer percentage truncated toward zero: 3 of 8 gives 300 / 8 = 37.
                // If either count is 0 the step is skipped and learnProgress keeps its value,
                // which is 0 by default.
                learnProgress = currProgress * 100 / totalProgress
            }
        }

        // belongCourseId is compared as a string. Any other value, including the empty default,
        // takes the else branch, which reuses the _hsk4 connector images with its own colour.
        when (belongCourseId) {
            "1" -> {
                // The 0xFF... literals are above Int.MAX_VALUE, so Kotlin types them as Long;
                // toInt() keeps the same 32 bits as a negative ARGB Int.
                progressColor = 0xFFF7A84D.toInt()
                // This is the same RGB at alpha 0x33, which is 51 of 255 or about 20% opacity;
                // this literal already fits in an Int.
                progressBgColor = 0x33F7A84D
                progressRoadLineColor = 0xFFF7A84D.toInt()

                centerNodeConnRes = R.mipmap.lesson_node_center_divider
                leftTopConnRes = R.mipmap.lesson_node_conn_left_top_short
                leftBottomConnRes = R.mipmap.lesson_node_conn_left_bottom_shor
                rightTopConnRes = R.mipmap.lesson_node_conn_right_top_short
                rightBottomConnRes = R.mipmap.lesson_node_conn_right_bottom_short
            }

            "2" -> {
                progressColor = 0xFF45AFB3.toInt()
                progressBgColor = 0x3345AFB3
                progressRoadLineColor = 0xFF45AFB3.toInt()

                centerNodeConnRes = R.mipmap.lesson_node_center_divider_hsk2
                leftTopConnRes = R.mipmap.lesson_node_conn_left_top_short_hsk2
                leftBottomConnRes = R.mipmap.lesson_node_conn_left_bottom_shor_hsk2
                rightTopConnRes = R.mipmap.lesson_node_conn_right_top_short_hsk2
                rightBottomConnRes = R.mipmap.lesson_node_conn_right_bottom_short_hsk2
            }

            "3" -> {
                progressColor = 0xFFFF7A1A.toInt()
                progressBgColor = 0x33FF7A1A
                progressRoadLineColor = 0xFFFF7A1A.toInt()

                centerNodeConnRes = R.mipmap.lesson_node_center_divider_hsk3
                leftTopConnRes = R.mipmap.lesson_node_conn_left_top_short_hsk3
                leftBottomConnRes = R.mipmap.lesson_node_conn_left_bottom_shor_hsk3
                rightTopConnRes = R.mipmap.lesson_node_conn_right_top_short_hsk3
                rightBottomConnRes = R.mipmap.lesson_node_conn_right_bottom_short_hsk3
            }

            "4" -> {
                progressColor = 0xFFE6565D.toInt()
                progressBgColor = 0x33E6565D
                progressRoadLineColor = 0xFFE6565D.toInt()

                centerNodeConnRes = R.mipmap.lesson_node_center_divider_hsk4
                leftTopConnRes = R.mipmap.lesson_node_conn_left_top_short_hsk4
                leftBottomConnRes = R.mipmap.lesson_node_conn_left_bottom_shor_hsk4
                rightTopConnRes = R.mipmap.lesson_node_conn_right_top_short_hsk4
                rightBottomConnRes = R.mipmap.lesson_node_conn_right_bottom_short_hsk4
            }

            else -> {
                progressColor = 0xFFCF4C52.toInt()
                progressBgColor = 0x33CF4C52
                progressRoadLineColor = 0xFFCF4C52.toInt()

                centerNodeConnRes = R.mipmap.lesson_node_center_divider_hsk4
                leftTopConnRes = R.mipmap.lesson_node_conn_left_top_short_hsk4
                leftBottomConnRes = R.mipmap.lesson_node_conn_left_bottom_shor_hsk4
                rightTopConnRes = R.mipmap.lesson_node_conn_right_top_short_hsk4
                rightBottomConnRes = R.mipmap.lesson_node_conn_right_bottom_short_hsk4
            }
        }
    }

    override val itemType: Int
        get() = when {
            // This case is checked first, so a blank lessonId gives type 3 even when
            // nextLessonNode is also null.
            StringUtils.isBlank(lessonId) -> {//最后一个伪节点
                3
            }

            nextLessonNode == null -> {//最后一个节点
                // nodeType defaults to 1, so the last real node is type 1 unless a caller changes
                // it; every linked node before it is type 2.
                nodeType
            }

            else -> {//其它节点
                2
            }
        }
}
