package com.quatelix.maincourse.levelreading.viewmodel

import com.quatelix.basiclib.net.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LevelReadingRequestsTest : BackendTest() {

    @Test
    fun startingAReadingCourseSendsItsIdAndGetsItsSubjects() {
        val path = "/api/study-home/v1/reading/startLearn"
        server.put(path, """[{},{},{}]""")
        val resp = runBlocking {
            LevelReadingStudyViewModelStartLearnInvokeSuspendInlinedPostDefaultClosure1x1(path, null) {
                it.json("id" to "r3")
            }.invoke(this)
        }
        assertEquals("r3", sent(path)["id"].asString)
        assertEquals(3, resp!!.data!!.size)
    }
}
