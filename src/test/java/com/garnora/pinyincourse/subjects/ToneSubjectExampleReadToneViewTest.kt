/*
 * Tests the tone follow-read subject against Robolectric's shadow microphone. A scripted
 * AudioRecord source feeds samples while the test steps the speech animation view's action button
 * through its stages. While the recording runs off the main thread, the main looper is idled until
 * a result pop or a toast appears. The tests cover four cases: a full-score read that saves its
 * recording and hands off to the next subject, a failing recorder, a denied permission that is
 * routed to the host, and the result pop's pass mark.
 */
package com.garnora.pinyincourse.subjects

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.garnora.pinyincourse.pop.LocalEvaluatedResultPop
import com.garnora.pinyincourse.viewmodel.PinYinCourseStudyViewModel
import com.quatelix.basiclib.R
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.touch
import com.quatelix.basiclib.widget.CommonSpeechAnimActionView
import com.quatelix.basiclib.widget.audio.file.FileManager
import com.quatelix.languagelib.R as LanguageR
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast
import unnamed.EvaluateResult
import unnamed.PinyinToneFollowReadBinding
import java.io.File

/** The pinyin course's tone follow-read subject: the learner reads the syllable aloud and sees the score. */
@RunWith(RobolectricTestRunner::class)
class ToneSubjectExampleReadToneViewTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Written by the recording thread inside readInShortArray and read by the waits on the test
     * thread, so it is marked volatile to keep its updates visible across the two.
     */
    @Volatile
    private var served = 0

    @After
    fun clearMicrophone() {
        // The shadow source is static, so it is cleared after each test to stop one test's
        // microphone from feeding the next.
        ShadowAudioRecord.clearSource()
    }

    /** a microphone giving [voicedSamples] of a loud tone, then silence at its own pace */
    private fun microphone(voicedSamples: Int) {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) {
                    // Worked numbers: voiced samples alternate between 8000 and -8000 every 20
                    // samples, giving a square wave with a 40-sample period. Every sample past
                    // voicedSamples is 0.
                    audioData[offsetInShorts + i] = if (served + i < voicedSamples) (if ((served + i) / 20 % 2 == 0) 8000 else -8000).toShort() else 0
                }
                served += sizeInShorts
                // Once silence begins, each read sleeps 5 ms, which slows the silent stream while
                // the test waits to press stop.
                if (served > voicedSamples) Thread.sleep(5)
                return sizeInShorts
            }
        })
    }

    private fun openSubject(): Pair<CommonViewDelegateActivity, ToneSubjectExampleReadToneView> {
        val page = Robolectric.buildActivity(
            CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, ToneSubjectExampleReadToneView::class.java)
        ).setup().get()
        val subject = page.mViewDelegate as ToneSubjectExampleReadToneView
        // This item is the one the first test expects to show as "mā" with the first-tone
        // description.
        subject.showSubjectItem(PinYinSubjectData().apply { pinyin = "mā"; localSubType = 1 })
        return page to subject
    }

    private fun resultPop(page: CommonViewDelegateActivity): LocalEvaluatedResultPop? {
        val content = page.window.decorView as ViewGroup
        // Looks only among the decor view's direct children; null means no result pop is showing.
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<LocalEvaluatedResultPop>().firstOrNull()
    }

    private fun awaitUntil(done: () -> Boolean) {
        // The wait is capped at 10 seconds and returns quietly on time-out, so the assertions
        // after each call are what report a failure.
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(10)
            // Idling the main looper lets callbacks posted from the recording thread, such as
            // showing the pop or a toast, run between checks.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun readingTheSyllableIsScoredShownAndThenTheNextSubjectFollows() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        microphone(16000) // one second of voice: a syllable takes 0.3 s
        val (page, subject) = openSubject()
        val vb = PinyinToneFollowReadBinding.bind(subject.rootView)
        assertEquals("mā", vb.pinyinText.text.toString())
        assertEquals("First tone\nHigh and level", vb.toneDescText.text.toString())

        val action = vb.speechAnimView.mVB.actionButton
        // Pairs the button's text with the resource its current background was created from, so
        // one assertion checks both the label and the icon.
        val shown = { "${action.text}" to shadowOf(action.background.current).createdFromResId }
        assertEquals("" to unnamed.R.drawable.ic_mic, shown())
        touch(action) // read
        assertEquals(CommonSpeechAnimActionView.STEP_READING, vb.speechAnimView.mCurStageStep)
        assertEquals("" to unnamed.R.drawable.ic_stop, shown()) // the stop button while recording
        // Stops only after all 16000 voiced samples have been served, so the recording holds the
        // whole voiced second.
        awaitUntil { served >= 16000 }
        touch(vb.speechAnimView.mVB.actionButton) // done
        awaitUntil { resultPop(page) != null }

        val pop = resultPop(page)!!
        // A total score of 100 passes, so the whistling panda and the praise hint show, the
        // feedback view is gone, and the action view is back at STEP_TO_READ.
        assertEquals(100, pop.mEvaluateResult!!.score.totalScore)
        assertEquals(R.mipmap.panda_famale_whistle, shadowOf(pop.mVB.ivPanda.drawable).createdFromResId)
        assertEquals("Excellent pronunciation, keep it up!", pop.mVB.tvHint.text.toString())
        assertEquals(View.GONE, pop.mVB.vFeedback.visibility)
        assertEquals(CommonSpeechAnimActionView.STEP_TO_READ, vb.speechAnimView.mCurStageStep)
        val recordings = File(FileManager.getAudioCachePath(app)).listFiles { f -> f.name.startsWith("evaluate_") }!!
        // Worked number: 44 + 16000 * 2 = 32044. The single saved file must be larger than the
        // 16000 voiced samples at two bytes each plus 44 bytes.
        assertTrue(recordings.single().length() > 44 + 16000 * 2)

        // Clicking the pop's action button closes the pop and moves the shared view model's
        // subject index to 1.
        pop.mVB.tvBtnAction.performClick() // next
        assertNull(resultPop(page))
        assertEquals(1, ViewModelProvider(page).get(PinYinCourseStudyViewModel::class.java).mCurSubjectIndex.value)
    }

    @Test
    fun aFailedRecordingToastsAndGoesBackToTheReadStep() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Returning -1 from every read makes the recording fail without a single sample being
            // served.
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean) = -1
        })
        val (page, subject) = openSubject()
        val vb = PinyinToneFollowReadBinding.bind(subject.rootView)
        vb.speechAnimView.mVB.actionButton.performClick()
        awaitUntil { ShadowToast.getTextOfLatestToast() != null }

        // On that failure the subject shows the retry toast, resets the action view to
        // STEP_TO_READ and shows no result pop.
        assertEquals(app.getString(LanguageR.string.request_fail_retry), ShadowToast.getTextOfLatestToast())
        assertEquals(CommonSpeechAnimActionView.STEP_TO_READ, vb.speechAnimView.mCurStageStep)
        assertNull(resultPop(page))
    }

    @Test
    fun withoutTheMicrophonePermissionTheHostIsAskedForIt() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val (_, subject) = openSubject()
        val asked = mutableListOf<String>()
        // The router is swapped in after the subject opens, so the request made by the action
        // button's click lands in asked.
        subject.mPermissionRouter = object : unnamed.PermissionRequestRouter {
            override fun onReqPermissionRout(permission: String) {
                asked.add(permission)
            }
        }
        PinyinToneFollowReadBinding.bind(subject.rootView).speechAnimView.mVB.actionButton.performClick()
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked)

        subject.onPermissonHandleResult(false, mutableListOf()) // granted
        assertEquals(CommonSpeechAnimActionView.STEP_READING, PinyinToneFollowReadBinding.bind(subject.rootView).speechAnimView.mCurStageStep)
        subject.onHostFinish()
    }

    @Test
    fun theLocalResultPopPassesFromSixty() {
        val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, ToneSubjectExampleReadToneView::class.java)).setup().get()
        val pop = LocalEvaluatedResultPop(page)
        // Worked case: 59 shows the pity panda, "Try again" and an unselected background. The next
        // call, with 60, shows the passing look, so 60 is the lowest passing score.
        pop.showEvaluateResult(EvaluateResult(EvaluateResult.Score(59)), true, true)
        assertEquals(R.mipmap.panda_header_right_famale_pity, shadowOf(pop.mVB.ivPanda.drawable).createdFromResId)
        assertEquals("Try again", pop.mVB.tvHint.text.toString())
        assertTrue(!pop.mVB.vResultBg.isSelected)

        pop.showEvaluateResult(EvaluateResult(EvaluateResult.Score(60)), false, true)
        assertEquals(R.mipmap.panda_famale_whistle, shadowOf(pop.mVB.ivPanda.drawable).createdFromResId)
        assertEquals("Excellent pronunciation, keep it up!", pop.mVB.tvHint.text.toString())
        assertTrue(pop.mVB.vResultBg.isSelected)
    }
}
