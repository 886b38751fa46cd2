/*
 * Opens TestProgressView in the delegate-hosting activity, taps its action button twice and checks
 * the score ring after each tap.
 */
package com.quatelix.maincourse.hsk.view

import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.widget.CircleProgressView
import com.quatelix.maincourse.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TestProgressViewTest {

    @Test
    fun eachTapOnTheButtonAdvancesTheScoreRingByTen() {
        val intent = CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), TestProgressView::class.java)
        val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, intent).setup().get()
        val ring = page.findViewById<CircleProgressView>(R.id.scoreProgress)
        // After one tap the ring reads 20, and after a second it reads 30, ten per tap.
        // performClick runs the listener at once, so no looper idle is needed between taps.
        page.findViewById<android.view.View>(R.id.tvBtnAction).performClick()
        assertEquals(20, ring.progress)
        page.findViewById<android.view.View>(R.id.tvBtnAction).performClick()
        assertEquals(30, ring.progress)
    }
}
