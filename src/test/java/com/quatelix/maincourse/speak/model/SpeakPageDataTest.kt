/*
 * Gson parses a speak page, and doExtra flattens its topics into one list of rows. Each topic
 * gives a header row with localDataType 0, then one row of type 1 per lesson, carrying the topic's
 * id, free flag and summary URL. doExtra also stores the correction totals in UserRepo, which the
 * test reads back.
 */
package com.quatelix.maincourse.speak.model

import com.quatelix.basiclib.dao.UserRepo
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpeakPageDataTest {

    @Test
    fun topicsAndTheirLessonsAreListedInOneRowAndTheCorrectionCountsKept() {
        val page = Gson().fromJson(
            """{"totalNum":5,"remainNum":2,"courseInfos":[
              {"id":1,"free":true,"h5Url":"s1","lessonInfos":[{"id":11},{"id":12,"lastLearned":true}]},
              {"id":2,"lessonInfos":[{"id":21,"lastLearned":true}]}]}""",
            SpeakPageData::class.java
        )
        page.doExtra()
        val rows = page.courseInfos!!
        assertEquals(listOf(0, 1, 1, 0, 1), rows.map { it.localDataType })
        assertEquals(listOf(1, 1, 1, 2, 2), rows.map { it.id })
        // Rows 1 and 2 are topic 1's lessons, so subList(1, 3) picks lessons 11 and 12.
        assertEquals(listOf(11, 12), rows.subList(1, 3).map { it.withALessonData!!.id })
        assertTrue(rows[2].isFree)
        assertEquals(rows[0].summaryH5Url, rows[2].summaryH5Url)
        assertTrue(rows[2].withALessonData!!.isLastPosInList)
        // the first lesson last learned, counted from one over the topics' lessons
        assertEquals(2, page.curLearnLessonIndex)
        assertEquals(5, UserRepo.getCorrectLimit())
        assertEquals(2, UserRepo.getRemainCorrectCount())
    }
}
