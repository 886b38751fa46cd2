package com.quatelix.maincourse.hsk3

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.basiclib.net.pressBack
import com.quatelix.basiclib.net.touch
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk3.view.Hsk3LevelsUnitsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import unnamed.SpeechEvaluateCallbacks

/** A level of Hsk3LevelsUnitsActivity opens its study room, whose subjects the backend stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class Hsk3StudyRoomTest : BackendTest() {

    @After
    fun clearMicrophone() {
        ShadowAudioRecord.clearSource()
        SpeechEvaluateCallbacks.getInstance().reset()
    }

    private fun subject(type: Int, content: String) =
        """{"type":$type,"id":"w$type","tranStem":"Exercise","content":${com.google.gson.Gson().toJson(content)}}"""

    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1080, 3000) }

    /** the level row "HSK 3" is touched; its room opens with [subjects] served */
    private fun openRoom(vararg subjects: String): Activity {
        server.put("/api/study-home/v1/hsk/listLevelV2", """[{"id":"3","name":"HSK 3","tranDesc":"B1"}]""")
        server.put("/api/study-home/v1/hsk3/unitExercises", subjects.joinToString(",", "[", "]"))
        val levels = Robolectric.buildActivity(Hsk3LevelsUnitsActivity::class.java).setup().get()
        val list = levels.findViewById<RecyclerView>(R.id.rvCourses)
        idleUntil { list.laidOut().childCount == 1 }
        list.getChildAt(0).performClick()
        val room = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            shadowOf(levels).nextStartedActivity).setup().get()
        idleUntil { server.last("/api/study-home/v1/hsk3/unitExercises") != null }
        assertEquals("3", sent("/api/study-home/v1/hsk3/unitExercises")["levelId"].asString)
        return room
    }

    private fun Activity.text(id: Int) = window.decorView.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun aChoiceSubjectMarksAWrongThenARightOption() {
        val cat = """{"zhName":"猫","pinyin":"māo","tranName":"cat","answerId":"b","selectOptions":
            [{"id":"a","zhName":"狗","pinyin":"gǒu"},{"id":"b","zhName":"猫","pinyin":"māo","tranName":"cat"}]}"""
        val room = openRoom(subject(1012, cat), subject(1012, cat))
        val options = { room.findViewById<RecyclerView>(unnamed.R.id.optionList)?.laidOut() }
        for ((choice, shown) in listOf(0 to "Not quite. The right answer:", 1 to "Right!")) {
            idleUntil { options()?.childCount == 2 }
            options()!!.getChildAt(choice).performClick()
            room.findViewById<View>(R.id.tvBtnAction).performClick()
            assertEquals(listOf(false, false), (0..1).map { options()!!.getChildAt(it).isEnabled }) // judged: no other choice
            pressBack(room) // the pop stays: its "next" is the way on
            assertEquals(shown, room.text(unnamed.R.id.tvResult))
            assertEquals("猫  māo  cat", room.text(unnamed.R.id.tvRightAnswer))
            room.findViewById<View>(unnamed.R.id.tvBtnNext).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the double-tap filter
        }
        assertEquals("Well done! You finished these words.", room.text(unnamed.R.id.tvState))
        idleUntil { server.last("/api/study-home/v1/hsk3/submitExercise")?.body?.contains("\"isRight\":true") == true }
    }

    @Test
    fun listenAndReadScoresARecordingAndShowsItsResult() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        var served = 0 // 0.6 s of voice, then silence
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) {
                    audioData[offsetInShorts + i] = if (served + i < 9600) (if ((served + i) / 20 % 2 == 0) 8000 else -8000).toShort() else 0
                }
                served += sizeInShorts
                return sizeInShorts
            }
        })
        val room = openRoom(subject(1004, """{"zhName":"你好","pinyin":"nǐ hǎo","tranName":"hello"}"""))
        idleUntil { room.text(unnamed.R.id.tvSubjectWordTranslate) == "hello" }
        room.findViewById<View>(unnamed.R.id.llContentHolder).performClick()
        idleUntil { room.text(unnamed.R.id.tvScore) != null }
        assertTrue(room.text(unnamed.R.id.tvScore)!!.toInt() in 1..100)
        touch((room.findViewById<View>(unnamed.R.id.tvScore).parent as View).findViewById(R.id.tvBtnRecord)) // "read again"
        val next = room.findViewById<View>(unnamed.R.id.ibtnNext)
        assertEquals("Next", next.contentDescription)
        touch(next) // enabled again after a reading that ended by itself
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21)) // its timer was stopped
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
    }
}
