/*
 * Lists a theme course's lessons in pages of 20. Builder.show opens it and passes the theme's id,
 * title and position as intent extras. CommonListViewDelegate drives the loading: loadDatas reads
 * the theme id from the intent, asks MainCourseViewModel for the page in mCurPageIndex and hands
 * the answer back through handleLoadDataResult. Tapping a lesson opens StudyReadingView with that
 * lesson's id and title.
 */
package com.quatelix.maincourse.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.R as BasicR
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate
import com.quatelix.maincourse.R
import com.quatelix.maincourse.model.CourseThemeData
import com.quatelix.maincourse.model.SubjectLessonData
import com.quatelix.maincourse.viewholder.SubjectLessonViewHoler
import com.quatelix.maincourse.viewmodel.MainCourseViewModel

/** A theme course's lessons, page by page (the course home opens it for the theme touched). */
class SubjectCourseDetailsView(context: Context) : CommonListViewDelegate<SubjectLessonData>(context) {

    /**
     * initViews and loadDatas read the title and the theme id back from mDataIntent under these
     * keys.
     */
    object Builder {
        const val KEY_THEME_ID = "theme_id"
        const val KEY_THEME_TITLE = "theme_title"
        const val KEY_THEME_POSITION = "theme_position"

        fun show(context: Context, theme: CourseThemeData, position: Int) {
            CommonViewDelegateActivity.newIntent(context, SubjectCourseDetailsView::class.java)
                .putExtra(KEY_THEME_ID, theme.courseId)
                .putExtra(KEY_THEME_TITLE, theme.title)
                .putExtra(KEY_THEME_POSITION, position)
                .start(context)
        }
    }

    /**
     * LoadMoreModule gives the adapter its paging; every holder is a SubjectLessonViewHoler, so
     * the cast in convert holds.
     */
    class LessonAdapter : BaseQuickAdapter<SubjectLessonData, BaseViewHolder>(R.layout.lesson_infos_item), LoadMoreModule {
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = SubjectLessonViewHoler(parent)

        override fun convert(holder: BaseViewHolder, item: SubjectLessonData) {
            (holder as SubjectLessonViewHoler).onBindView(item)
        }
    }

    private val mAdapter by lazy { LessonAdapter() }
    private val mViewModel by lazy { getViewModel(MainCourseViewModel::class.java) }

    init {
        // Page size for the base list, set in init so that it is in place before the first load.
        mPerPageDataCount = 20
    }

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            bindViewOnClickListener(BasicR.id.ivHeadBack)
            // The title comes from the extra that Builder.show put in the intent.
            view<TextView>(BasicR.id.tvHeadCenterTitle).text = mDataIntent?.getStringExtra(Builder.KEY_THEME_TITLE)
            // a lesson opens the study of its sentences
            mAdapter.setOnItemClickListener { _, _, position ->
                val lesson = mAdapter.getItem(position)
                // Lesson id and title go as extras "id" and "title", so StudyReadingView has to
                // read these names.
                CommonViewDelegateActivity.newIntent(mContext, StudyReadingView::class.java)
                    .putExtra("id", lesson.lessonId).putExtra("title", lesson.title).start(mContext)
            }
        }
    }

    override fun loadDatas(triggerFrom: String) {
        // A missing extra becomes an empty theme id, and the request is still sent with it.
        val themeId = mDataIntent?.getStringExtra(Builder.KEY_THEME_ID) ?: ""
        // The page is captured before the asynchronous call, so the result is reported for the
        // page that was asked for even if mCurPageIndex changes in the meantime.
        val page = mCurPageIndex
        // The error passed on is the exception's text when there is one; otherwise a null response
        // gives "no data", and a response that arrived gives null, which means success.
        mViewModel.querySubjectCourseLessons(themeId, page) { data, exception ->
            handleLoadDataResult(page, data?.data, exception?.toString() ?: if (data == null) "no data" else null)
        }
    }

    override fun provideAdapter(): BaseQuickAdapter<*, *> = mAdapter

    override fun provideVLayoutRes(): Int = BasicR.layout.common_vertical_list_data_view
}
