package com.quatelix.maincourse.scenecourse.model

/** One course of a scene-course list: the scene course itself under the list's name for it. */
typealias SceneCourseData = SceneSubjectCourseData
