/*
 * Keeps LevelReadCoursesListView's header in step with scrolling, by handing the unit of the first
 * visible course to updateIndicateUnitInfos.
 */
package com.quatelix.maincourse.levelreading.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quatelix.maincourse.levelreading.model.LevelReadingCourseData

class ScrollIndicatorListener(
    private val manager: LinearLayoutManager,
    private val listView: LevelReadCoursesListView
) : RecyclerView.OnScrollListener() {

    /**
     * On every scroll it reads the first visible course. A position with no item, or a course
     * without a unit, leaves the header unchanged.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val pos = manager.findFirstVisibleItemPosition()
        (listView.mAdapter.getItemOrNull(pos) as LevelReadingCourseData?)?.run {
            listView.updateIndicateUnitInfos(belongUnitInfo)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }

}
