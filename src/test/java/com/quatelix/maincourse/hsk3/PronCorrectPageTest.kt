/*
 * Shows PronCorrectContainerPop over Hsk3LevelsUnitsActivity with a preset evaluation result:
 * overall 60, and words 你 90, 好 40, 吗 30. It then checks the correction pager filled from the
 * PATH_PRON_CORRECT response. The first test covers which words are sent, the used-count label,
 * each page's word, description and video items, and closing through the back control. The second
 * makes the backend fail with code 30030 and expects a HintCorrectCountOutCasePop in the same
 * parent, plus a visible error view on the first page. The evaluation result is set on the content
 * delegate before showPop is called.
 */
package com.quatelix.maincourse.hsk3

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.touch
import com.quatelix.maincourse.hsk3.pop.HintCorrectCountOutCasePop
import com.quatelix.maincourse.hsk3.pop.PronCorrectContainerPop
import com.quatelix.maincourse.hsk3.view.Hsk3LevelsUnitsActivity
import com.quatelix.maincourse.hsk3.viewmodel.PATH_PRON_CORRECT
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.EvaluateResult
import unnamed.EvaluateWordResult
import unnamed.R

/** The pronunciation-correction pager (PronCorrectPageView in its PronCorrectContainerPop) over a scored reading. */
@RunWith(RobolectricTestRunner::class)
class PronCorrectPageTest : BackendTest() {

    private fun showCorrections(): PronCorrectContainerPop {
        val host = Robolectric.buildActivity(Hsk3LevelsUnitsActivity::class.java).setup().get()
        val pop = PronCorrectContainerPop(host)
        // 好 at 40 and 吗 at 30 are the words the first test expects in the request's texts, while 你
        // at 90 is left out.
        pop.mContentViewDelegate.mInitEvaluateResult = EvaluateResult(EvaluateResult.Score(60),
            listOf(EvaluateWordResult("你", 90), EvaluateWordResult("好", 40), EvaluateWordResult("吗", 30)))
        pop.showPop(true)
        return pop
    }

    /**
     * Spins the main looper for up to five seconds. It does not fail on timeout itself; the
     * assertions after each call do.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.onSpinWait()
        }
    }

    private fun page(pop: View, position: Int): View {
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child. Laying that out
        // binds the holders so findViewHolderForAdapterPosition can return them.
        val list = pop.findViewById<ViewPager2>(R.id.vpPagers).getChildAt(0) as RecyclerView
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun thePagerShowsTheCorrectionOfEachWrongWord() {
        server.put(PATH_PRON_CORRECT, """{"totalCount":5,"remainCount":3,"correctionResults":[
            {"text":"好","correction":"hǎo: third tone, fall then rise","videoItems":[{"syllableInfo":"hǎo","videoUrl":"/v/hao.mp4"}]},
            {"text":"吗","correction":"ma: neutral tone, short and light","videoItems":[]}]}""")
        val pop = showCorrections()
        // The pager accepting user input is taken as the sign that the correction results are in.
        idleUntil { pop.findViewById<ViewPager2>(R.id.vpPagers).isUserInputEnabled }

        assertEquals(listOf("好", "吗"), sent(PATH_PRON_CORRECT).getAsJsonArray("texts").map { it.asString })
        // With totalCount 5 and remainCount 3, the label is expected to read 2/5, since 5 − 3
        // corrections are used.
        assertEquals("Used today: 2/5", pop.findViewById<TextView>(R.id.tvLeftCount).text.toString())
        val first = page(pop, 0)
        assertEquals("好", first.findViewById<TextView>(R.id.tvWord).text.toString())
        assertEquals("hǎo: third tone, fall then rise", first.findViewById<TextView>(R.id.tvDesc).text.toString())
        // The first word has one video item, so its flow layout is expected to hold one child.
        assertEquals(1, first.findViewById<ViewGroup>(R.id.flowAliginLayout).childCount)
        assertEquals("ma: neutral tone, short and light", page(pop, 1).findViewById<TextView>(R.id.tvDesc).text.toString())
        assertEquals(listOf("Back", "How corrections work"), listOf(R.id.vBack, R.id.ivLayerTag).map { pop.findViewById<View>(it).contentDescription })
        touch(pop.findViewById(R.id.vBack)) // the page closes
        assertTrue(!pop.isShow)
    }

    @Test
    fun errorCode30030OpensTheCountOutPop() {
        server.fail(PATH_PRON_CORRECT, 30030, "correction count used up")
        val pop = showCorrections()
        // The parent that hosts the correction pop is where the count-out pop is expected to be
        // added.
        val decor = (pop.parent as ViewGroup)
        idleUntil { (0 until decor.childCount).any { decor.getChildAt(it) is HintCorrectCountOutCasePop } }

        val countOut = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<HintCorrectCountOutCasePop>().single()
        assertTrue(countOut.isShow)
        assertEquals("You have used all of today's pronunciation corrections.", countOut.mTvTitle.text.toString())
        // Even on failure, page 0 is bound and shows its error view.
        assertEquals(View.VISIBLE, page(pop, 0).findViewById<TextView>(R.id.tvError).visibility)
        touch(countOut.mIvClose) // back and outside touches are off: its close button takes it away
        assertTrue(!countOut.isShow)
    }
}
