/*
 * Counts the small and medium dayline home-screen widgets placed for two provider classes and
 * pushes new dayline info to them. updateWidgets saves the info to the store first, then asks each
 * provider to redraw only when at least one widget of that size exists, and returns the counts it
 * found. Counts are the lengths of the AppWidgetManager id arrays for each provider component. The
 * shared INSTANCE keeps no state between calls.
 */
package com.garnora.chinesia.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.garnora.chinesia.model.DaylineInfoBean;

import unnamed.DaylineWidgetStore;

public final class DaylineWidgetManager {
    public static final DaylineWidgetManager INSTANCE = new DaylineWidgetManager();

    public final boolean hasWidgets(Context context) {
        return getWidgetCounts(context).hasAny();
    }

    public final WidgetCount updateWidgets(Context context, DaylineInfoBean info) {
        Context applicationContext = context.getApplicationContext();
        // Counts are read before saving, and the returned value is this snapshot, not a fresh
        // count after the update.
        WidgetCount widgetCounts = getWidgetCounts(applicationContext);
        // The info is stored even when no widgets are placed, so the save never depends on the
        // counts.
        DaylineWidgetStore.INSTANCE.save(info);
        if (widgetCounts.getSmallCount() > 0) {
            DaylineWidgetProvider.Companion.update(applicationContext, info);
        }
        if (widgetCounts.getMediumCount() > 0) {
            DaylineMediumWidgetProvider.Companion.update(applicationContext, info);
        }
        return widgetCounts;
    }

    public final WidgetCount getWidgetCounts(Context context) {
        Context applicationContext = context.getApplicationContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(applicationContext);
        // With two small widgets and no medium ones this yields WidgetCount(2, 0), so
        // updateWidgets redraws only the small provider.
        return new WidgetCount(getWidgetIds(applicationContext, appWidgetManager, DaylineWidgetProvider.class).length, getWidgetIds(applicationContext, appWidgetManager, DaylineMediumWidgetProvider.class).length);
    }

    public final int[] getWidgetIds(Context context, AppWidgetManager appWidgetManager, Class<?> provider) {
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, provider));
        return appWidgetIds;
    }

    // Number of placed small and medium dayline widgets.
    public static final class WidgetCount {
        public final int mediumCount;
        public final int smallCount;

        /**
         * Arguments go small first, then medium, while the fields are declared in the opposite
         * order, so callers must pass them by position with care.
         */
        public WidgetCount(int smallCount, int mediumCount) {
            this.smallCount = smallCount;
            this.mediumCount = mediumCount;
        }

        public final int getSmallCount() {
            return smallCount;
        }

        public final int getMediumCount() {
            return mediumCount;
        }

        public final int getTotalCount() {
            return smallCount + mediumCount;
        }

        public final boolean hasAny() {
            // Zero small plus zero medium gives false, which is what hasWidgets reports when
            // nothing is placed.
            return getTotalCount() > 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WidgetCount)) {
                return false;
            }
            WidgetCount other = (WidgetCount) obj;
            if (smallCount != other.smallCount) {
                return false;
            }
            return mediumCount == other.mediumCount;
        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals compares, so equal counts always hash
            // alike.
            return (Integer.hashCode(smallCount) * 31) + Integer.hashCode(mediumCount);
        }

        @Override
        public String toString() {
            return "WidgetCount(smallCount=" + smallCount + ", mediumCount=" + mediumCount + ")";
        }
    }
}
