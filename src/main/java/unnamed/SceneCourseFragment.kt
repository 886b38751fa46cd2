package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drake.net.Post
import com.drake.net.utils.scopeNet
import com.quatelix.basiclib.api.entity.BaseApiListRespBean
import com.quatelix.maincourse.R
import com.quatelix.maincourse.scenecourse.model.SceneSubjectCourseData
import com.quatelix.maincourse.scenecourse.view.SceneLearnAndPracticeView

/** The scene-courses tab: each scene course with its progress; a course opens the practice of its first open lesson. */
class SceneCourseFragment : Fragment() {

    private val mAdapter = object : BaseQuickAdapter<SceneSubjectCourseData, BaseViewHolder>(R.layout.hsk3_level_infos_item_view) {
        override fun convert(holder: BaseViewHolder, item: SceneSubjectCourseData) {
            holder.setText(R.id.tvTitle, item.title)
                .setText(R.id.tvGradeInfo, item.belongGrade)
                .setText(R.id.tvSubtitle, item.spanLearnedCountText)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.id = R.id.recyclerView
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = mAdapter
            mAdapter.setOnItemClickListener { _, _, pos ->
                val course = mAdapter.getItem(pos)
                val lesson = course.lessonDatas?.firstOrNull { l -> l.isUnlocked } ?: return@setOnItemClickListener
                SceneLearnAndPracticeView.Helper.start(inflater.context, course.courseId, lesson.lessonId)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        scopeNet {
            val resp = Post<BaseApiListRespBean<SceneSubjectCourseData>>("/api/study-home/v1/scene/courseList") { json() }.await()
            resp.data?.let { mAdapter.setList(it) }
        }.catch { it.printStackTrace() }
    }
}
