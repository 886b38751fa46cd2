package com.quatelix.maincourse.hsk.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.dao.UserRepo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.JsonUtils

/** HSK: the ranking's time left in days and hours, the course's correction counts and the next course to learn. */
@RunWith(RobolectricTestRunner::class)
class HskModelsTest {

    /**
     * doExtra is run on every parsed object, since the checks below read values derived after
     * parsing.
     */
    private inline fun <reified T : IApiRespDoExtra> parse(json: String): T =
        JsonUtils.fromJson(json, T::class.java).apply { doExtra() }

    @Test
    fun rankingTimeLeftCourseCountsAndNextCourse() {
        // 2 days, 5 hours and 59 minutes left: the minutes are dropped
        val rank = parse<RankInfosResp>("""{"endTime":${((2 * 24 + 5) * 60 + 59) * 60_000L}}""")
        assertEquals(2, rank.rankLeftDay)
        assertEquals(5, rank.rankLeftHour)

        val course = parse<HskCourseDetailsData>(
            """{"id":"2","totalNum":5,"remainNum":3,
              |"chapterInfos":[{"id":"c1","finish":true},{"id":"c2","finish":false}]}""".trimMargin()
        )
        // Parsing the course detail writes totalNum and remainNum into UserRepo. These values are
        // global and outlive this object.
        assertEquals(5, UserRepo.getCorrectLimit())
        assertEquals(3, UserRepo.getRemainCorrectCount())
        // c1 is finished, so the first unfinished course is at index 1.
        assertEquals(1, course.checkOutWillLearnCourseIndex())
        // Each course takes the id of the level it was parsed with.
        assertEquals("2", course.wordsPackageCourses!![1]!!.belongHskLevelId)
        // When every course is finished there is nothing to learn next, and the index is -1.
        assertEquals(-1, parse<HskCourseDetailsData>("""{"chapterInfos":[{"finish":true}]}""").checkOutWillLearnCourseIndex())
    }
}
