/*
 * Calls the HSK word request functions inside runBlocking against canned answers. The tests check
 * the request bodies and the fields the models derive on parsing: level titles and grades, word
 * subtitles and spellings, package groups and course flags.
 */
package com.quatelix.maincourse.hsk.viewmodel

import com.quatelix.basiclib.net.BackendTest
import com.quatelix.maincourse.hsk.model.HskItemData
import com.quatelix.maincourse.hsk.model.HskWordData
import com.quatelix.maincourse.hsk.model.HskWordPackageData
import com.quatelix.maincourse.hsk.model.HskWordsCourseData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HskWordRequestsTest : BackendTest() {

    @Test
    fun hskLevelsComeWithTheirGradeAndDefaultTitle() {
        // The level's name is empty, and its title comes out as "HSK 3" from id 3.
        server.put("/api/study-home/v1/hsk/listLevelV2", """[{"id":"3","name":"","tranDesc":"Intermediate"}]""")
        var levels: List<HskItemData>? = null
        runBlocking { queryHskDatas { datas, _ -> levels = datas } }
        val level = levels!!.single()
        assertEquals("HSK 3", level.title)
        assertEquals("B1", level.hskGradeDesc)
        assertEquals(0xFFFF7A1A.toInt(), level.hskGradeTextColor)
    }

    @Test
    fun aWordPageAsksForTwentyWordsAndCompletesEachWord() {
        val path = "/api/study-home/v1/hsk/wordPackageDetail"
        server.put(
            path, """[{"id":"w1","zhName":"书","pinyin":"shū","audioUrl":"audio/shu.mp3","translateName":"",
                |"wordClassList":[{"wordClass":"n.","tranNotes":"book"},{"wordClass":"v.","tranNotes":"write"}]}]""".trimMargin()
        )
        var words: List<HskWordData>? = null
        // Asks for page 2 of level 3's daily package. The page size of 20 is not passed here, so
        // the function itself sets it.
        runBlocking { queryHskWordList({ datas, _ -> words = datas }, "3", "daily", 2) }

        val body = sent(path)
        assertEquals("3", body["levelId"].asString)
        assertEquals("daily", body["packageName"].asString)
        assertEquals(20, body["pageSize"].asInt)
        assertEquals(2, body["pageNum"].asInt)
        val word = words!!.single()
        // A relative audio path gets the server's base URL prefixed. The subtitle joins each word
        // class as "(class) notes", separated by an ideographic space (U+3000).
        assertEquals("${server.baseUrl}/audio/shu.mp3", word.audioUrl)
        assertEquals("(n.) book\u3000(v.) write", word.subtitle)
        assertEquals("[shū]", word.formatSpellText)
    }

    @Test
    fun aWordPackageGroupsItsWordsInThreesAndReviewsTheCurrentGroup() {
        val path = "/api/study-home/v1/hsk/wordPackageList"
        server.put(path, """[{"packageName":"daily","state":2,"totalNum":7,"currWordId":7,"wordIds":[1,2,3,4,5,6,7]}]""")
        var pkg: HskWordPackageData? = null
        runBlocking { pkg = postHskWordPackageList(path)!!.data!!.single() }
        // the last short group joins the one before: [1,2,3], [4,5,6,7]
        assertEquals(listOf(4, 5, 6), pkg!!.getNeedReviewWordIds())
        // The first call gives the current word 7 and the next gives 0, so each call changes what
        // the following call returns.
        assertEquals(7, pkg!!.nextStudyWordId())
        assertEquals(0, pkg!!.nextStudyWordId())
        assertEquals("7 words", pkg!!.getSubtitleCase())
    }

    @Test
    fun aWordCourseMarksItsUnlearnedAndDirectStudyWordsNew() {
        val path = "/api/study-home/v1/hsk/chapterDetail"
        server.put(
            path, """{"id":"c1","coverUrl":"img/c1.png","learnedList":[{"id":"w1"}],"waitLearnList":[{"id":"w2"}],
                |"wordIds":[11,12]}""".trimMargin()
        )
        var course: HskWordsCourseData? = null
        runBlocking { course = postHskWordsCourseDatas(path)!!.data }
        assertEquals("${server.baseUrl}/img/c1.png", course!!.courseCoverUrl)
        assertEquals(false, course!!.learnedWordDatas!!.single().isNewWord)
        assertEquals(true, course!!.unLearnedWordDatas!!.single().isNewWord)
        assertEquals(listOf("11", "12"), course!!.directStudyWords!!.map { it.id })
        assertEquals(true, course!!.directStudyWords!!.all { it.isNewWord })
    }
}
