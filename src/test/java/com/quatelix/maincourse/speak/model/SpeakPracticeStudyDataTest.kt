/*
 * Gson parses practice data, and doExtra turns each exercise with content into a basic subject
 * keyed by its server type: 2005 to sort_words and 2008 to hsk_listen_and_read. The subject count
 * and total exp are summed only over those exercises.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpeakPracticeStudyDataTest {

    @Test
    fun eachExerciseBecomesASubjectOfItsKindAndTheirExpIsSummed() {
        val study = Gson().fromJson(
            """{"exerciseQuestions":[
              {"type":2005,"content":"{}","tranStem":"Put the words in order","id":"w1","newWord":true,"exp":1.5},
              {"type":2010,"content":"","id":"w2","exp":4},
              {"type":2008,"content":"{}","id":"w3","exp":2}]}""",
            SpeakPracticeStudyData::class.java
        )
        study.doExtra()
        val subjects = study.basicSubjects!!
        assertEquals(listOf("sort_words", "hsk_listen_and_read"), subjects.map { it.subjectType })
        assertEquals("Put the words in order", subjects[0].subjectTypeTitle)
        assertEquals(listOf(2005, 2008), subjects.map { it.serverType })
        assertEquals(listOf("w1", "w3"), subjects.map { it.belongSourceId })
        assertTrue(subjects[0].isNew)
        // the exercise without content is left out of the count and the exp
        assertEquals(2, study.mTotalSubjectCount)
        // 1.5 from w1 plus 2 from w3 gives 3.5; w2's 4 is dropped; a delta of 0.0 demands exact
        // equality, which these binary-exact values meet.
        assertEquals(3.5, study.mTotalExpValue, 0.0)
    }
}
