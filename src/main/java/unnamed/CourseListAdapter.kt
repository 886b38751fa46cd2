package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.maincourse.levelreading.model.LevelReadingCourseData

/** The graded-reading course rows: title, locked and finished flags; the course to study next is highlighted. */
class CourseListAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.level_reading_course_infos_item_view), LoadMoreModule {

    /**
     * Every item must be a LevelReadingCourseData. Any other item, null included, makes the cast
     * throw.
     */
    override fun convert(holder: BaseViewHolder, item: Any?) {
        val course = item as LevelReadingCourseData
        holder.setText(R.id.tvTitle, course.title)
        // The lock icon is hidden once the course is unlocked, and the finish icon shows only when
        // the course is finished.
        holder.setGone(R.id.ivLockState, course.isUnlocked)
        holder.setGone(R.id.ivFinishState, !course.isFinished)
        holder.itemView.isSelected = course.willHintToStudy
    }

    fun clearDatas() {
        setList(null)
    }

    /** redraws the row at [position], or every row when it is -1 */
    fun notifyDatasChanged(position: Int) {
        // position is a data position, so the header count is added to it. For example, 2 with one
        // header redraws adapter row 3.
        if (position == -1) notifyDataSetChanged() else notifyItemChanged(position + headerLayoutCount)
    }
}
