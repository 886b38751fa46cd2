/*
 * Runs the HSK study room on one read-aloud subject, with the microphone fed by Robolectric's
 * ShadowAudioRecord, so the length of the voice is set by toneSamples. readTheWord loads the
 * subject and taps the action area to start recording. Once the source has served the whole tone,
 * it taps again to stop, then waits for the score view. The tests use 24000 samples, 1.5 s at the
 * stated 16 kHz, for a passing read, and 4000 for a failing one. served is shared between the
 * source and the waits, and a new test instance starts it at 0.
 */
package com.quatelix.maincourse.hsk.subjects

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.quatelix.basiclib.bizpop.CommonVipPurchaseCasePop
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.basiclib.net.touch
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.hsk.view.HskNewStudyView
import com.quatelix.maincourse.hsk.viewmodel.HskStudyViewModel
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
import unnamed.R

/** The HSK study room's listen-and-speech subject: the word read aloud is scored by the SingSound stand-in. */
@RunWith(RobolectricTestRunner::class)
class HskListenAndSpeechTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()
    private var served = 0

    /** a microphone giving [toneSamples] of a loud tone (16 kHz), then silence */
    private fun microphone(toneSamples: Int) = ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        override fun readInShortArray(data: ShortArray, offset: Int, size: Int, isBlocking: Boolean): Int {
            // The sample at overall position served + i is +8000 or -8000, alternating in runs of
            // 20, while that position is below toneSamples, and 0 after it. For example, position
            // 25 falls in run 1, so it is -8000.
            for (i in 0 until size) data[offset + i] = if (served + i < toneSamples) (if ((served + i) / 20 % 2 == 0) 8000 else -8000).toShort() else 0
            served += size
            // Once the tone is used up, each read sleeps 5 ms, so the recorder's loop does not
            // race through silence while the test waits.
            if (served > toneSamples) Thread.sleep(5)
            return size
        }
    })

    /**
     * Clears the source after each test, so a later test's recorder does not read this test's
     * tone.
     */
    @After
    fun clearMicrophone() {
        ShadowAudioRecord.clearSource()
    }

    /** opens the study room on one listen-and-speech subject (server type 1), reads it with [toneSamples] of voice */
    private fun readTheWord(toneSamples: Int): Pair<CommonViewDelegateActivity, View> {
        server.put("/api/study-home/v1/hsk/wordExercises",
            """[{"id":"w1","type":1,"content":"{\"zhName\":\"你好\",\"pinyin\":\"nǐ hǎo\",\"audioUrl\":\"/a/nihao.mp3\"}"}]""")
        // The permission is granted before the room is built, so it is already held when the read
        // tap starts recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        microphone(toneSamples)
        val room = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, HskNewStudyView::class.java).putExtra("hskLevelId", "1")
                .putExtra("wordIds", arrayListOf("w1"))).setup().get() as CommonViewDelegateActivity
        val root = room.window.decorView
        // 1/1 means the single subject has been loaded and is shown.
        idleUntil { root.findViewById<TextView>(R.id.tvProgress).text.toString() == "1/1" }
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tvActionRead).visibility)

        touch(root.findViewById(R.id.actionContainer)) // read aloud
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.readingStateView).visibility)
        // Waits until every tone sample has been handed out, so the stop tap below comes after the
        // full voice.
        idleUntil { served > toneSamples }
        touch(root.findViewById(R.id.actionContainer)) // done
        // The result views are looked up through the activity, and ?. keeps the wait polling while
        // tvScore is not yet in the tree.
        idleUntil { room.findViewById<TextView>(R.id.tvScore)?.isShown == true }
        return room to root
    }

    @Test
    fun aRecordingIsScoredInTheResultPopAndNextEndsTheStudy() {
        // 24000 samples is 1.5 s of tone, which scores 100 with the excellent hint.
        val (room, root) = readTheWord(24000)
        assertEquals("100", room.findViewById<TextView>(R.id.tvScore).text.toString())
        assertEquals(app.getString(LanguageR.string.pron_excellent_keep_it_up), room.findViewById<TextView>(R.id.tvHint).text.toString())

        assertEquals(app.getString(LanguageR.string.next), room.findViewById<TextView>(R.id.tvBtnAction).text.toString())
        touch(room.findViewById(R.id.tvBtnAction)) // next: the last subject, so the study ends
        val vm = ViewModelProvider(room).get(HskStudyViewModel::class.java)
        // After next on the last subject, the index moves to 1, one past the only subject.
        idleUntil { vm.mCurSubjectIndex.value == 1 }
        assertEquals(listOf(true), vm.mAnswers.map { it.second })
        assertEquals(app.getString(R.string.hsk_study_done), root.findViewById<TextView>(R.id.tvState).text.toString())
    }

    @Test
    fun aShortReadingFailsAndItsCorrectionMeetsTheVipPopWhenNoneIsLeft() {
        UserRepo.setTotalCorrectCount(3) // the level details report 3 corrections, none left
        UserRepo.setRemainCorrectCount(0)
        val (room, root) = readTheWord(4000)
        assertTrue(room.findViewById<TextView>(R.id.tvScore).text.toString().toInt() < 60)
        // 0.26 s of voice against the two characters' 0.6 s ("你(ni)好(hao)": a bracketed pinyin adds no time)
        assertEquals(43, room.findViewById<TextView>(R.id.tvScore).text.toString().toInt())
        assertEquals(app.getString(LanguageR.string.try_again), room.findViewById<TextView>(R.id.tvHint).text.toString())
        // each character is scored by itself: the voice covered 你 only, so only 好 is marked wrong
        val shown = mutableListOf<TextView>()
        // Walks the spelled-word container depth first and keeps the tvWord views in order, one
        // per character.
        fun collect(v: View) { if (v is TextView && v.id == R.id.tvWord) shown.add(v) else if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
        collect(root.findViewById(R.id.spellWordContainer))
        assertEquals(listOf("你", "好"), shown.map { it.text.toString() })
        assertTrue(shown[0].currentTextColor != shown[1].currentTextColor)

        room.findViewById<View>(R.id.tvResultTips).performClick() // correct my pronunciation
        val decor = room.window.decorView as ViewGroup
        // With no corrections left, the correction tap adds the VIP pop to the decor view.
        // single() fails on zero pops or on two.
        val vipPop = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<CommonVipPurchaseCasePop>().single()
        assertTrue(vipPop.isShow)
        assertEquals(app.getString(R.string.vip_correction_used_up), vipPop.findViewById<TextView>(R.id.tvTitle).text.toString())
        val confirm = vipPop.findViewById<ViewGroup>(R.id.tvBtnConfirm) // one label, the pop's own
        assertEquals(listOf(app.getString(R.string.vip_become_member)),
            (0 until confirm.childCount).map { confirm.getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() })
        assertEquals(null, room.findViewById<View>(R.id.vpPagers))

        // Reading again brings back the read prompt, so the subject can be recorded anew.
        room.findViewById<View>(R.id.tvBtnRecord).performClick() // read again
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tvActionRead).visibility)
    }
}
