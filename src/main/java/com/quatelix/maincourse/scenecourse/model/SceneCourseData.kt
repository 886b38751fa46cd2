package com.quatelix.maincourse.scenecourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/** One lesson of a scene-course list; the server marks the one to learn next as the current anchor. */
class SceneCourseData : IApiRespDoExtra {
    var isCurrAnchor: Boolean = false

    override fun doExtra() {
    }
}
