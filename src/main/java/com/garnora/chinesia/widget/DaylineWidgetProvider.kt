/*
 * Renders the dayline greeting and lit-day count into the small two-line widget. It takes the
 * stored info when the system refreshes the widget and the given info when app code calls update.
 * Both paths build their layout through views.
 */
package com.garnora.chinesia.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.garnora.chinesia.R
import com.garnora.chinesia.model.DaylineInfoBean
import unnamed.DaylineWidgetStore

/** The small dayline widget: today's greeting and the number of days lit. */
class DaylineWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Only the ids the system passes are refreshed, using what
        // DaylineWidgetStore.INSTANCE.latest returns for this context.
        appWidgetManager.updateAppWidget(appWidgetIds, views(context, DaylineWidgetStore.INSTANCE.latest(context)))
    }

    companion object {
        /** shows [info] on every placed small widget */
        fun update(context: Context, info: DaylineInfoBean?) {
            val manager = AppWidgetManager.getInstance(context)
            // The id lookup is given this provider's class; the medium widget is refreshed through
            // its own update.
            val ids = DaylineWidgetManager.INSTANCE.getWidgetIds(context, manager, DaylineWidgetProvider::class.java)
            manager.updateAppWidget(ids, views(context, info))
        }

        internal fun views(context: Context, info: DaylineInfoBean?): RemoteViews =
            RemoteViews(context.packageName, R.layout.widgets_dayline_twoline_view).apply {
                setTextViewText(unnamed.R.id.tvDaylineTitle, info?.tranTitle.orEmpty())
                // The count is formatted with sparkNum and falls back to 0 when info or sparkNum
                // is null. Unlike the medium layout, this one has no week row.
                setTextViewText(unnamed.R.id.tvDaylineCount,
                    context.getString(unnamed.R.string.dayline_widget_count, info?.sparkNum ?: 0))
            }
    }
}
