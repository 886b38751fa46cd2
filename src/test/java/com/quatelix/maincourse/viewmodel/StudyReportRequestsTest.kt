/*
 * The repository's and view models' request closures are invoked directly inside runBlocking, with
 * canned replies from server.put. The body the server received is then read through sent. The
 * shared gain reply checks that finish reports parse nextLessonId and nextPartType into
 * GainExpInfosData. Other tests cover an optional field left out, the course home's paging and
 * image URLs, and which reports notify the LessonStudyRepo state listener.
 */
package com.quatelix.maincourse.viewmodel

import com.quatelix.basiclib.model.GainExpInfosData
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.utils.TrialInfoUtils
import com.quatelix.maincourse.levelreading.viewmodel.LevelReadingStudyViewModelFinishCourseInvokeSuspendInlinedPostDefaultClosure1x1
import com.quatelix.maincourse.model.MainCourseThemeListData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Study reports (finished stages, words, courses, play progress) and the course home request. */
@RunWith(RobolectricTestRunner::class)
class StudyReportRequestsTest : BackendTest() {
    /**
     * One finish reply reused by the stage, word and reading reports.
     */
    private val gain = """{"nextLessonId":12,"nextPartType":2}"""

    @Test
    fun aFinishedSceneStageIsReportedAndTheNextLessonPassedOn() {
        val path = "/api/study-home/v1/scene/finishV2"
        server.put(path, gain)
        var got: GainExpInfosData? = null
        // The arguments become lessonId, lessonType, type, part and videoProgress in that order,
        // as the body checks below show.
        runBlocking { LessonStudyRepoReportSceneStageFinishClosure({ got = it }, "l5", 1, 2, 3, 80).invoke(this) }
        val body = sent(path)
        assertEquals("l5", body["lessonId"].asString)
        assertEquals(listOf(1, 2, 3, 80), listOf("lessonType", "type", "part", "videoProgress").map { body[it].asInt })
        assertEquals(12, got!!.nextLessonId)
        assertEquals(2, got!!.nextPartType)

        // no video progress (-1): not sent
        runBlocking { LessonStudyRepoReportSceneStageFinishClosure(null, "l5", 1, 2, 3, -1).invoke(this) }
        // sent returns the latest body, so this reads the second request, the one with -1.
        assertFalse(sent(path).has("videoProgress"))
    }

    @Test
    fun finishedWordsAndReadingCoursesAreReported() {
        server.put("/api/study-home/v1/hsk/finishV2", gain)
        var got: GainExpInfosData? = null
        runBlocking { LessonStudyRepoReportHskWordStudyFinishClosure({ got = it }, "w9", 1).invoke(this) }
        assertEquals("w9", sent("/api/study-home/v1/hsk/finishV2")["id"].asString)
        assertEquals(1, sent("/api/study-home/v1/hsk/finishV2")["type"].asInt)
        assertEquals(12, got!!.nextLessonId)

        val readingPath = "/api/study-home/v1/reading/finish"
        server.put(readingPath, gain)
        val resp = runBlocking {
            // The builder lambda writes the request body, here only the id.
            LevelReadingStudyViewModelFinishCourseInvokeSuspendInlinedPostDefaultClosure1x1(readingPath, null) {
                it.json("id" to "r3")
            }.invoke(this)
        }
        assertEquals("r3", sent(readingPath)["id"].asString)
        assertEquals(2, resp!!.data!!.nextPartType)
    }

    @Test
    fun videoPlayProgressIsSaved() {
        val path = "/api/study-home/v1/news/saveProgress"
        // The reply is an empty JSON string; the call is checked only by the body it sent.
        server.put(path, "\"\"")
        runBlocking { LessonStudyRepoReportVideoPlayProgressClosure("n4", 30_000L, 120_000L).invoke(this) }
        val body = sent(path)
        assertEquals("n4", body["id"].asString)
        assertEquals(30_000L, body["progress"].asLong)
        assertEquals(120_000L, body["duration"].asLong)
    }

    @Test
    fun theCourseHomeAsksForAllThemesAndKeepsTheTrialTime() {
        val path = "/api/study-home/v1/learn/learningHome"
        server.put(path, """[{"id":"7","translateName":"Daily life","coverUrl":"img/daily.png"},{"id":"3"}]""")
        // A trial time saved before the call, to show that the reply replaces it.
        TrialInfoUtils.saveTrialTime(5_000L)
        var home: MainCourseThemeListData? = null
        runBlocking { MainCourseViewModelQueryThemeCourseDatasClosure { home = it }.invoke(this) }
        // Page 1 with size 200 asks for the themes in one page.
        assertEquals(1, sent(path)["pageNum"].asInt)
        assertEquals(200, sent(path)["pageSize"].asInt)
        val (daily, other) = home!!.data!!
        // A relative cover URL is joined to the server's base URL with one slash.
        assertEquals("${server.baseUrl}/img/daily.png", daily.imgUrl)
        // Theme 7 gets a bundled animation path; theme 3 gets an empty string rather than null.
        assertEquals("assets://icons/anim_daily_ic.pag", daily.animImgPath)
        assertEquals("", other.animImgPath)
        // the stand-in's envelope holds no trial time: what the server said (none) replaces the old value
        assertEquals(0L, TrialInfoUtils.trialTime())
    }

    @Test
    fun learnedAndTrialTimeReportsTellTheRepoListener() {
        val states = mutableListOf<String>()
        // The listener collects state strings in order; they are checked at the end.
        val repo = LessonStudyRepo().apply { stateListener = LessonStudyRepo.StateListener { states.add(it) } }

        server.put("/api/study-user/v1/user/learnStatisticsReport", "\"\"")
        var reported: Boolean? = null
        // The learned time is sent as given, and the callback gets true on success.
        runBlocking { LessonStudyRepoReportLearnedTimeClosure({ reported = it }, repo, "l5", 42_000L).invoke(this) }
        assertEquals("l5", sent("/api/study-user/v1/user/learnStatisticsReport")["lessonId"].asString)
        assertEquals(42_000L, sent("/api/study-user/v1/user/learnStatisticsReport")["learnTimes"].asLong)
        assertEquals(true, reported)

        val trialPath = "/api/study-user/v1/user/decrTrialTime"
        server.put(trialPath, """{"trialTime":60000}""")
        // With false and no time left given, the 15000 used is sent as decrTime; this call adds
        // report_free_trial_suc.
        runBlocking { LessonStudyRepoReportFreeTrialLearnedTimeClosure(false, repo, null, 15_000L).invoke(this) }
        assertEquals(15_000L, sent(trialPath)["decrTime"].asLong)
        // the time left is only reported back, nothing was used up: no state
        runBlocking { LessonStudyRepoReportFreeTrialLearnedTimeClosure(true, repo, 45_000L, 15_000L).invoke(this) }
        // With true, the 45000 left goes as residueTime and decrTime is sent as 0.
        assertEquals(45_000L, sent(trialPath)["residueTime"].asLong)
        assertEquals(0, sent(trialPath)["decrTime"].asInt)
        // a refused report: no state either
        server.fail(trialPath, 1001, "no trial")
        runBlocking { LessonStudyRepoReportFreeTrialLearnedTimeClosure(false, repo, null, 15_000L).invoke(this) }
        // Of the three trial calls, only the first added a state, after the one from the
        // learned-time report.
        assertEquals(listOf("report_learn_time_suc", "report_free_trial_suc"), states)
    }
}
