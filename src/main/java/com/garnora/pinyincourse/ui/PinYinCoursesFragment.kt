/*
 * Lists the pinyin courses in a plain RecyclerView and opens a course's study page on tap. The
 * list is filled when the view model's course load returns. Before that, each course gets a title
 * resource chosen by its type and a subtitle built from its sm and ym lists.
 */
package com.garnora.pinyincourse.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnora.pinyincourse.R
import com.garnora.pinyincourse.model.PinYinCourseData
import com.garnora.pinyincourse.viewmodel.PinYinCourseStudyViewModel
import com.quatelix.languagelib.R.string

/** The pinyin tab (FragmentRouter "pinyin_courses"): the pinyin courses with their progress; a course opens its study. */
class PinYinCoursesFragment : Fragment() {

    private val mAdapter = object : BaseQuickAdapter<PinYinCourseData, BaseViewHolder>(R.layout.pinyin_normal_course_item_view) {
        override fun convert(holder: BaseViewHolder, item: PinYinCourseData) {
            holder.setText(R.id.tvTitle, item.titleTextRes)
            holder.setText(R.id.tvSubtitle, item.smYmStrInfos)
            // Progress reads learned over total lessons: 3 learned of 10 shows "3/10".
            holder.setText(R.id.tvProgress, "${item.learnedLessonCount}/${item.totalLessonCount}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.id = R.id.recyclerView
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = mAdapter
            // The tapped row's course id goes to launch, which puts it in the "courseId" extra
            // that PinYinCourseStudyView reads.
            mAdapter.setOnItemClickListener { _, _, pos -> PinYinCourseStudyView.launch(inflater.context, mAdapter.getItem(pos).id) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ViewModelProvider(this) scopes the view model to this fragment. A failed load delivers
        // null courses: the list stays as it was, and the error message is ignored.
        ViewModelProvider(this).get(PinYinCourseStudyViewModel::class.java).loadCourses { courses, _ ->
            courses?.forEach {
                // Unknown course types fall back to the generic pinyin title.
                it.titleTextRes = when (it.courseType) {
                    PinYinCourseData.TYPE_TONE -> string.pinyin_tones
                    PinYinCourseData.TYPE_SMYM -> string.sm_ym_tone
                    PinYinCourseData.TYPE_SOFT_VOICE -> string.soft_voice
                    PinYinCourseData.TYPE_TEST -> string.test
                    PinYinCourseData.TYPE_WHAT_PINYIN -> string.what_is_pinyin
                    PinYinCourseData.TYPE_PINYIN_TABLE -> string.pinyin_table
                    else -> string.pinyin
                }
                // Entries of smList come first, then those of ymList, separated by spaces: smList
                // [b, p] and ymList [a] give "b p a". A null list counts as empty.
                it.smYmStrInfos = (it.smList.orEmpty() + it.ymList.orEmpty()).joinToString(" ")
            }
            if (courses != null) mAdapter.setList(courses)
        }
    }
}
