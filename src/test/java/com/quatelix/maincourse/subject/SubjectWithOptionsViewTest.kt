/*
 * SubjectWithOptionsView is hosted in a CommonViewDelegateActivity and given one audio-choose
 * subject through SubjectStudyViewModel; the test then clicks its option rows. The view and the
 * test share the activity-scoped view model, so the answers and current index the view writes can
 * be read from it. The main looper is idled after binding and after each click, so work queued
 * there runs before the checks.
 */
package com.quatelix.maincourse.subject

import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.widget.audio.AudioPlayer
import unnamed.R
import com.quatelix.maincourse.model.AnswerOption
import com.quatelix.maincourse.model.SubjectItem
import com.quatelix.maincourse.viewmodel.SubjectStudyViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The listen-and-choose quiz: a wrong option is recorded wrong and shaken; the right one is marked and moves on. */
@RunWith(RobolectricTestRunner::class)
class SubjectWithOptionsViewTest {

    @Test
    fun aWrongOptionIsRecordedAndTheRightOneIsMarkedAndMovesOn() {
        val page = Robolectric.buildActivity(
            CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), SubjectWithOptionsView::class.java)
        ).setup().get()
        val quiz = page.mViewDelegate as SubjectWithOptionsView
        val item = SubjectItem().apply {
            subjectType = "audio_choose_cn_text"
            wordChinese = "你好"
            wordTranslate = "hello"
            audioUrl = "nihao.mp3"
            answerOptions = listOf(AnswerOption().apply { zhText = "谢谢" }, AnswerOption().apply { zhText = "你好" })
            doExtra()
        }
        // ViewModelProvider on the same activity yields the activity-scoped instance the view
        // reports to.
        val model = ViewModelProvider(page).get(SubjectStudyViewModel::class.java)
        model.mSubjects.add(item)
        // The subject must be in mSubjects and shown before binding; the index then reads 0 after
        // the wrong pick and 1 after success.
        model.showNextSubject()
        quiz.showSubjectData(item)
        val options = quiz.rootView.findViewById<RecyclerView>(R.id.rvOptions)
        shadowOf(Looper.getMainLooper()).idle()
        // Options keep their given order, so row 0 is 谢谢, the wrong answer.
        assertEquals("谢谢", (options.getChildAt(0) as TextView).text.toString())

        options.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The wrong pick is recorded once as false and the index does not advance.
        assertEquals(listOf(item to false), model.mAnswers)
        assertEquals(0, model.mCurSubjectIndex.value)

        options.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the right pick its row is selected and the other row is disabled, so no further
        // pick is possible.
        assertEquals(true, options.getChildAt(1).isSelected)
        assertEquals(false, options.getChildAt(0).isEnabled)
        assertEquals(listOf(item to false), model.mAnswers) // the first answer was wrong: no right one counts
        // The success sound from the assets is now the player's media, and moving on waits for its
        // stop callback.
        assertEquals("file:///android_asset/suc.mp3", AudioPlayer.getInstance(page).curMediaUrl)
        quiz.onAudioPlayerStop() // the success sound ends, as the player reports it (the tree has no sound assets)
        // Stopping the sound advances the index from 0 to 1.
        assertEquals(1, model.mCurSubjectIndex.value)
    }
}
