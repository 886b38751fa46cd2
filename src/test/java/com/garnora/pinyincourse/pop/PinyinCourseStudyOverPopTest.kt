/*
 * Shows the course-finished pop over a study page hosted by the shared delegate activity. It then
 * checks that the pop is the top child of the window's decor view and that its top gradient is a
 * GradientDrawable. It also checks that taps on its action and back buttons reach
 * mOutSideClickListener in the order they were made.
 */
package com.garnora.pinyincourse.pop

import com.quatelix.basiclib.net.touch
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.garnora.pinyincourse.subjects.PinYinSubjectJudgeAudioView
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The pinyin course's "course finished" pop: shown over the study page, its buttons go to the page. */
@RunWith(RobolectricTestRunner::class)
class PinyinCourseStudyOverPopTest {
    @Test
    fun thePopCoversThePageAndHandsItsClicksOn() {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(
            CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, PinYinSubjectJudgeAudioView::class.java)
        ).setup().get()
        val clicked = mutableListOf<View?>()
        // The listener records each view it is given, so the last assertion can check both which
        // buttons forwarded their clicks and in what order.
        val pop = PinyinCourseStudyOverPop(page).apply { mOutSideClickListener = View.OnClickListener { clicked.add(it) } }

        pop.showOrDismiss(true) {}
        assertTrue(pop.isShow)
        assertEquals(pop, (page.window.decorView as ViewGroup).let { it.getChildAt(it.childCount - 1) })
        assertTrue(pop.mVB.vTopGradient.background is GradientDrawable)

        assertEquals("Continue", pop.mVB.btnAction.text.toString())
        touch(pop.mVB.btnAction)
        touch(pop.mVB.ivBack)
        assertEquals(listOf<View?>(pop.mVB.btnAction, pop.mVB.ivBack), clicked)
    }
}
