/*
 * MainCourseViewModel's loaders are called against the server BackendTest sets up, with each
 * answer given by server.put or server.fail. idleUntil then waits until the callback has run. The
 * test checks what was sent (id, page and size) and how the answer is shaped: theme titles, a
 * popular first lesson, null data on failure. It also checks the effects on AppConfig and the hint
 * handler.
 */
package com.quatelix.maincourse.viewmodel

import android.os.Looper
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.maincourse.model.HintMsgData
import com.quatelix.maincourse.model.MainCourseThemeListData
import com.quatelix.maincourse.model.SubjectLessonListData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig

/** The course home's view model against the backend stand-in: themes, a theme's lessons, hint dialogs. */
@RunWith(RobolectricTestRunner::class)
class MainCourseViewModelTest : BackendTest() {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own view model.
     */
    private val vm = MainCourseViewModel()

    @Test
    fun themeListArrivesAndAFailedLoadHoldsNoThemes() {
        val path = "/api/study-home/v1/learn/learningHome"
        server.put(path, """[{"id":"7","translateName":"Daily life"},{"id":"3","translateName":"Travel"}]""")
        var home: MainCourseThemeListData? = null
        var called = false
        // called is set as well as home, so the wait also ends when the callback receives a result
        // without themes, as in the failing case below.
        vm.loadThemeList { home = it; called = true }
        idleUntil { called }
        assertEquals(listOf("Daily life", "Travel"), home!!.data!!.map { it.title })

        // A 500 reply with a message; the callback still runs, with no themes.
        server.fail(path, 500, "busy")
        called = false
        vm.loadThemeList { home = it; called = true }
        idleUntil { called }
        // the course home shows its empty page when the result holds no themes
        assertNull(home?.data)
    }

    @Test
    fun aThemesLessonsAreAskedByIdAndPageAndTheFirstIsPopular() {
        val path = "/api/study-home/v1/learn/listLesson"
        server.put(path, """[{"id":"l1"},{"id":"l2"}]""")
        var lessons: SubjectLessonListData? = null
        vm.querySubjectCourseLessons("7", 2) { data, _ -> lessons = data }
        // The flag is true right after the call, before the answer arrives, and false once it has
        // been handled.
        assertTrue(vm.isRefreshOrLoadMore)
        idleUntil { lessons != null }
        assertEquals("7", sent(path)["id"].asString)
        assertEquals(2, sent(path)["pageNum"].asInt)
        // Lessons come 20 to a page, while the course home's theme request asks for 200.
        assertEquals(20, sent(path)["pageSize"].asInt)
        // Only the first lesson of the answer is marked popular.
        assertTrue(lessons!!.data!![0].isPopular)
        assertFalse(lessons!!.data!![1].isPopular)
        assertFalse(vm.isRefreshOrLoadMore)
    }

    @Test
    fun aWaitingHintGoesToTheHandlerAndTheCommentSwitchIsKept() {
        val path = "/api/study-user/v1/user/listDialogMessage"
        val shown = mutableListOf<HintMsgData>()
        // HintDialogHandler is built from a lambda that records each hint it is asked to show.
        vm.hintDialogHandler = MainCourseViewModel.HintDialogHandler { shown.add(it) }

        server.put(path, """{"showAppComment":true}""")
        var got: HintMsgData? = null
        vm.queryHintDialogInfos { got = it }
        idleUntil { got != null }
        assertTrue(AppConfig.showAppComment)
        // A reply without a popup reaches the callback but not the handler.
        assertTrue(shown.isEmpty())

        server.put(path, """{"showAppComment":false,"inviteRewardPopup":{"rewardDays":7}}""")
        got = null
        vm.queryHintDialogInfos { got = it }
        idleUntil { got != null }
        assertFalse(AppConfig.showAppComment)
        // A reply with a reward popup is passed to the handler once, with its days intact.
        assertEquals(1, shown.size)
        assertNotNull(shown[0].inviteRewardPopup)
        assertEquals(7, shown[0].inviteRewardPopup!!.rewardDays)
    }
}
