/*
 * Shows the scene courses as a list and opens practice from it. onCreateView builds a RecyclerView
 * in code around a quick adapter whose rows bind through SceneSubjectCourseItemViewHolder.
 * onViewCreated then requests the course list and hands it to that same adapter, so the adapter
 * field is the state both steps share. A tap on a row starts SceneLearnAndPracticeView for that
 * course's first unlocked lesson.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drake.net.utils.scopeNet
import com.quatelix.maincourse.R
import com.quatelix.maincourse.scenecourse.model.SceneSubjectCourseData
import com.quatelix.maincourse.scenecourse.view.SceneLearnAndPracticeView
import com.quatelix.maincourse.scenecourse.viewholder.SceneSubjectCourseItemViewHolder
import com.quatelix.maincourse.scenecourse.viewmodel.NewSceneCoursesViewModelQuerySceneCoursesInvokeSuspendInlinedPostDefaultClosure1x1

/** The scene-courses tab: each scene course with its progress; a course opens the practice of its first open lesson. */
class SceneCourseFragment : Fragment() {

    /**
     * Each holder is built from the parent in onCreateDefViewHolder, so the layout id 0 passed
     * here is not what creates the rows.
     */
    private val mAdapter = object : BaseQuickAdapter<SceneSubjectCourseData, SceneSubjectCourseItemViewHolder>(0) {
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) = SceneSubjectCourseItemViewHolder(parent)

        override fun convert(holder: SceneSubjectCourseItemViewHolder, item: SceneSubjectCourseData) = holder.onBindView(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            // A view id lets the framework save and restore the list's scroll state when the view
            // is recreated.
            it.id = R.id.recyclerView
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = mAdapter
            mAdapter.setOnItemClickListener { _, _, pos ->
                val course = mAdapter.getItem(pos)
                // Lessons are scanned in order. With null lessonDatas or no unlocked lesson, the
                // tap does nothing. For example, lessons [locked, unlocked A, unlocked B] start
                // lesson A.
                val lesson = course.lessonDatas?.firstOrNull { l -> l.isUnlocked } ?: return@setOnItemClickListener
                SceneLearnAndPracticeView.Helper.start(inflater.context, course.courseId, lesson.lessonId)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        scopeNet {
            val resp = NewSceneCoursesViewModelQuerySceneCoursesInvokeSuspendInlinedPostDefaultClosure1x1(PATH_COURSES, null) {
                json()
            }.invoke(this)
            // A null response or a null course list leaves the current rows unchanged; otherwise
            // setList replaces them. A failed request only prints its stack trace.
            resp?.data?.courseDatas?.let { mAdapter.setList(it) }
        }.catch { it.printStackTrace() }
    }

    companion object {
        /** the scene courses (guess: the tree names no path) */
        const val PATH_COURSES = "/api/study-home/v1/scene/courseList"
    }
}
