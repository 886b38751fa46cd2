/*
 * Hosts each picker delegate in CommonViewDelegateActivity and reads its rows, buttons and
 * selection fields. The plan picker keeps confirm disabled until a row is chosen and forwards
 * confirm and reset clicks to mOutsideClickListener; reset also clears the choice. The time picker
 * keeps its label, preset rows and hour-minute wheels in step: a preset moves the wheels, and a
 * wheel change clears the preset highlight.
 */
package com.garnora.chinesia.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.basiclib.R
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The study-plan and study-time pickers (list delegates hosted by CommonViewDelegateActivity). */
@RunWith(RobolectricTestRunner::class)
class StudyPlanAndTimeTest {

    /**
     * Builds the host for one delegate class and lays the list out in a fixed 1000 by 2000 box, so
     * rows get view holders. It then idles the looper, so posted setup work has run before the
     * test reads any view.
     */
    private fun open(delegate: Class<out com.quatelix.basiclib.mvx.v.BaseViewDelegate>): CommonViewDelegateActivity {
        val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), delegate)).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    /**
     * Treats every direct child of the list as a TextView and reads the texts in child order.
     */
    private fun texts(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    @Test
    fun aPlanIsChosenThenConfirmedOrReset() {
        val page = open(SelectStudyPlanView::class.java)
        val view = page.mViewDelegate as SelectStudyPlanView
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("5 minutes a day", "10 minutes a day", "15 minutes a day"), texts(list))
        val confirm = page.findViewById<View>(unnamed.R.id.confirmContainer)
        assertFalse(confirm.isEnabled)
        assertEquals(listOf("Skip", "Confirm"), listOf(unnamed.R.id.resetContainer, unnamed.R.id.confirmContainer)
            .map { page.findViewById<TextView>(it).text.toString() })
        val clicked = mutableListOf<Int>()
        // Replaces the delegate's outside click listener, so confirm and reset clicks are recorded
        // by view id.
        view.mOutsideClickListener = View.OnClickListener { clicked += it.id }

        // Row 1 is the 10-minute plan, as the timeCount check shows.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(confirm.isEnabled)
        assertEquals(10, view.mSelectedTimeInfo!!.timeCount)
        assertTrue(list.findViewHolderForAdapterPosition(1)!!.itemView.isSelected)
        confirm.performClick()
        assertEquals(listOf(confirm.id), clicked)

        // Reset clears the chosen plan and is forwarded as well, which makes two recorded clicks.
        page.findViewById<View>(unnamed.R.id.resetContainer).performClick()
        assertNull(view.mSelectedTimeInfo)
        assertEquals(2, clicked.size)
    }

    @Test
    fun aPresetOrTheWheelsSetTheStudyTime() {
        val page = open(SelectStudyTimeView::class.java)
        val view = page.mViewDelegate as SelectStudyTimeView
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        val shown = page.findViewById<TextView>(unnamed.R.id.selectedTimeText)
        val wheels = page.findViewById<TimeWheelLayout>(unnamed.R.id.timePicker)
        assertEquals(listOf("Noon", "Afternoon", "Night"), texts(list))
        assertEquals("Confirm", page.findViewById<TextView>(unnamed.R.id.confirmView).text.toString())
        // With no choice made yet, the label shows 09:00 and the first preset row is selected.
        assertEquals("09:00", shown.text.toString())
        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.isSelected)

        // Row 2, "Night", sets 20:00 and moves the hour wheel to 20.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("20:00", shown.text.toString())
        assertEquals(20, wheels.selectedHour)
        assertTrue(list.findViewHolderForAdapterPosition(2)!!.itemView.isSelected)

        // Picking 07:05 on the wheels updates the label and the delegate's hour and minute fields,
        // and leaves no preset row selected.
        wheels.selectTime(7, 5, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("07:05", shown.text.toString())
        assertEquals(7, view.mSelectedHour)
        assertEquals(5, view.mSelectedMinute)
        assertFalse((0 until list.childCount).any { list.getChildAt(it).isSelected })
    }
}
