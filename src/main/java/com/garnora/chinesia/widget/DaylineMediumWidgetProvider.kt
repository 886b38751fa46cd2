/*
 * Renders a dayline summary into the medium home-screen widget, both when the system asks for a
 * refresh and when app code pushes new data through update. Both paths build their layout through
 * views. A null info shows an empty title, a count of 0 and an empty week row.
 */
package com.garnora.chinesia.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.garnora.chinesia.R
import com.garnora.chinesia.model.DaylineInfoBean
import unnamed.DaylineWidgetStore

/** The medium dayline widget: today's greeting, the days lit, and the week's days with the lit ones marked. */
class DaylineMediumWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The system-driven path has no data of its own, so it uses whatever
        // DaylineWidgetStore.INSTANCE.latest returns for this context. It refreshes only the ids
        // the system passes in.
        appWidgetManager.updateAppWidget(appWidgetIds, views(context, DaylineWidgetStore.INSTANCE.latest(context)))
    }

    companion object {
        /** shows [info] on every placed medium widget */
        fun update(context: Context, info: DaylineInfoBean?) {
            val manager = AppWidgetManager.getInstance(context)
            val ids = DaylineWidgetManager.INSTANCE.getWidgetIds(context, manager, DaylineMediumWidgetProvider::class.java)
            // Each id gets the whole new layout; nothing shown before is kept.
            manager.updateAppWidget(ids, views(context, info))
        }

        /**
         * The week row joins one entry per day with two spaces: the day's week text, then " ●"
         * when status > 0, else " ○". Two days "A" with status 1 and "B" with status 0 give "A ●
         * B ○".
         */
        internal fun views(context: Context, info: DaylineInfoBean?): RemoteViews =
            RemoteViews(context.packageName, R.layout.widgets_dayline_medium_view).apply {
                setTextViewText(unnamed.R.id.tvDaylineTitle, info?.tranTitle.orEmpty())
                setTextViewText(unnamed.R.id.tvDaylineCount,
                    context.getString(unnamed.R.string.dayline_widget_count, info?.sparkNum ?: 0))
                // a day with a status is lit
                setTextViewText(unnamed.R.id.tvDaylineWeek,
                    info?.weekCalendarInfos.orEmpty().joinToString("  ") { it.week + if (it.status > 0) " ●" else " ○" })
            }
    }
}
