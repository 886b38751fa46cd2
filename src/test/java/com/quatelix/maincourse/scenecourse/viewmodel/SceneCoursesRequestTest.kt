/*
 * Requests a unit's lesson list through the generated request closure and checks the parsed unit
 * fields. Two lessons are anchored here, at indices 1 and 2, and the next one to learn is the
 * first of them, index 1.
 */
package com.quatelix.maincourse.scenecourse.viewmodel

import com.quatelix.basiclib.net.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SceneCoursesRequestTest : BackendTest() {

    @Test
    fun aUnitsLessonsComeWithTheFirstAnchoredOneToLearnNext() {
        val path = "/api/study-home/v1/scene/listLesson"
        server.put(
            path, """{"unitId":"u1","nextUnitId":"u2","vipState":true,
                |"lessonInfos":[{"isCurrAnchor":false},{"isCurrAnchor":true},{"isCurrAnchor":true}]}""".trimMargin()
        )
        // runBlocking lets the suspend request be awaited from the plain test method.
        val resp = runBlocking {
            NewSceneCoursesViewModelQuerySceneCoursesInvokeSuspendInlinedPostDefaultClosure1x1(path, null) {
                json("unitId" to "u1")
            }.invoke(this)
        }
        assertEquals("u1", sent(path)["unitId"].asString)
        val list = resp!!.data!!
        assertEquals("u2", list.nextUnitId)
        assertEquals(true, list.isVipState)
        assertEquals(1, list.curWillLearnIndex)
    }
}
