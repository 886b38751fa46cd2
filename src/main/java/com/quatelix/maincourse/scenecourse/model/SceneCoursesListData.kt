/*
 * Scene course list for one unit, parsed from JSON. doExtra post-processes every lesson and
 * records the first one marked as the current anchor.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/**
 * 场景课: 列表数据
 */
class SceneCoursesListData : IApiRespDoExtra{

    @SerializedName("unitId")
    var unitId: String = ""
    @SerializedName("nextUnitId")
    var nextUnitId: String = ""

    @SerializedName("lessonInfos")
    var courseDatas: List<SceneCourseData>? = null

    @SerializedName("vipState")
    var isVipState = false

    /**
     * Stays -1 when the lesson list is null or no lesson is an anchor.
     */
    var curWillLearnIndex: Int = -1

    override fun doExtra() {
        courseDatas?.run {
            forEachIndexed { index, data ->
                data.doExtra()
                // Only the first anchor counts: with anchors at indexes 2 and 4, the result is 2.
                // Later calls keep that value because it is not reset.
                if (data.isCurrAnchor && curWillLearnIndex == -1) {
                    curWillLearnIndex = index
                }
            }
        }

    }

}
