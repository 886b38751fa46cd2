/*
 * Drives the listen-and-judge subject inside the shared delegate activity. A subject item is
 * built, expanded by doExtra, shown, and answered by touching the option images. The test then
 * checks the item's recorded answer, the option views' states and the subject index in the shared
 * study view model. A second test checks only how doExtra builds theRightAnswer from answers and
 * spellFilled.
 */
package com.garnora.pinyincourse.subjects

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.garnora.pinyincourse.R
import com.garnora.pinyincourse.viewmodel.PinYinCourseStudyViewModel
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.touch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppConfig

/** The pinyin course's listen-and-judge subject: the learner hears a syllable and says whether it is the one shown. */
@RunWith(RobolectricTestRunner::class)
class PinYinSubjectJudgeAudioViewTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aWrongAnswerLetsTheLearnerTryAgainAndTheRightOneMovesOn() {
        val page = Robolectric.buildActivity(
            CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, PinYinSubjectJudgeAudioView::class.java)
        ).setup().get()
        val subject = page.mViewDelegate as PinYinSubjectJudgeAudioView
        val item = PinYinSubjectData().apply {
            subjectType = PinYinSubjectData.TYPE_LISTEN_AUDIO_JUDGE_CASE
            pinyin = "bā"
            audioUrl = "ba1.mp3"
            answers = listOf("true")
            // doExtra must run before the item is shown, because it turns the bare audio file name
            // into the full URL that the next assertion expects.
            doExtra()
        }
        assertEquals(AppConfig.baseUrl + "/Chinesia/spell/audio/ba1.mp3", item.audioUrl)
        subject.showSubjectItem(item)
        val root = subject.rootView
        assertEquals("bā", root.findViewById<TextView>(R.id.tvSpell).text.toString())

        // Answering false against an item whose answer is "true" must leave isUserAnswerRight
        // false.
        touch(root.findViewById(R.id.ivOptionError))
        assertEquals(false, item.isUserAnswerRight)
        assertEquals(true, root.findViewById<View>(R.id.ivOptionRight).isEnabled) // the error sound ended: answer again

        touch(root.findViewById(R.id.ivOptionRight))
        assertEquals(false, item.isUserAnswerRight) // the first answer counts
        assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.ivOptionError).visibility)
        // The view model is fetched from the page itself, so it is the one the subject shares, and
        // index 1 shows that the right answer advanced the course.
        assertEquals(1, ViewModelProvider(page).get(PinYinCourseStudyViewModel::class.java).mCurSubjectIndex.value)
    }

    @Test
    fun theRightAnswerJoinsTheAnswerWithTheGivenSpellParts() {
        // Worked cases: "zh" + "o" + "ng" gives "zhong", and an empty second part adds nothing, so
        // "b" + "a" gives "ba". With two answers the expected result is "mā", the answers joined
        // without the filled "x".
        val both = PinYinSubjectData().apply { answers = listOf("o"); spellFilled = listOf("zh", "ng"); doExtra() }
        assertEquals("zhong", both.theRightAnswer)
        val before = PinYinSubjectData().apply { answers = listOf("a"); spellFilled = listOf("b", ""); doExtra() }
        assertEquals("ba", before.theRightAnswer)
        val several = PinYinSubjectData().apply { answers = listOf("m", "ā"); spellFilled = listOf("x", ""); doExtra() }
        assertEquals("mā", several.theRightAnswer)
    }
}
