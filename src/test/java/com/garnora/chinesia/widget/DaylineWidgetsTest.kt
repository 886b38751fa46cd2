/*
 * Places widgets through the shadow AppWidgetManager and checks how DaylineWidgetManager fills
 * them. updateWidgets returns a WidgetCount, here (0, 1) with only the medium widget placed. A
 * small widget created afterwards still shows the same dayline, so the last data given to the
 * manager is used for widgets placed later.
 */
package com.garnora.chinesia.widget

import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.TextView
import com.garnora.chinesia.R
import com.garnora.chinesia.model.DaylineInfoBean
import com.garnora.chinesia.model.WeekCalendarInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home-screen dayline widgets (the manifest's providers), updated by DaylineWidgetManager. */
@RunWith(RobolectricTestRunner::class)
class DaylineWidgetsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun placedWidgetsShowTheDaylineTheManagerIsGivenAndALaterWidgetToo() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Starts with no widget placed.
        assertFalse(DaylineWidgetManager.INSTANCE.hasWidgets(app))
        val medium = widgets.createWidget(DaylineMediumWidgetProvider::class.java, R.layout.widgets_dayline_medium_view)
        val info = DaylineInfoBean().apply {
            tranTitle = "Good morning"
            sparkNum = 3
            weekCalendarInfos = listOf(WeekCalendarInfo("Mon", 1), WeekCalendarInfo("Tue", 0))
        }

        val counts = DaylineWidgetManager.INSTANCE.updateWidgets(app, info)
        assertEquals(DaylineWidgetManager.WidgetCount(0, 1), counts)
        val shown = widgets.getViewFor(medium)
        assertEquals("Good morning", text(shown, unnamed.R.id.tvDaylineTitle))
        assertEquals("3 days lit", text(shown, unnamed.R.id.tvDaylineCount))
        // Each week entry becomes its label plus a filled dot for 1 or an empty dot for 0, and
        // entries are joined by two spaces.
        assertEquals("Mon ●  Tue ○", text(shown, unnamed.R.id.tvDaylineWeek))

        // a small widget placed afterwards shows the same dayline
        val small = widgets.createWidget(DaylineWidgetProvider::class.java, R.layout.widgets_dayline_twoline_view)
        assertEquals("3 days lit", text(widgets.getViewFor(small), unnamed.R.id.tvDaylineCount))
        // The total counts both providers, now one widget of each.
        assertEquals(2, DaylineWidgetManager.INSTANCE.getWidgetCounts(app).totalCount)
    }
}
