package unnamed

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
import com.garnora.aicourses.R
import com.garnora.aicourses.model.AiCourseData
import com.garnora.aicourses.ui.AiChatRoomView
import com.garnora.aicourses.viewmodel.AiCourseViewModel

/**
 * A tab page of the AI tutor page: the courses of its type ([courseType] "1": bilingual study, "2": scene
 * dialogues) at the user's level, as the server lists them; a tap on a course opens its chat.
 */
open class AiCourseTabFragment(private val courseType: String, itemLayoutRes: Int) : Fragment() {

    /**
     * The adapter lives as long as the fragment, so a recreated view gets the same list back
     * without waiting for a load.
     */
    private val mAdapter = object : BaseQuickAdapter<AiCourseData, BaseViewHolder>(itemLayoutRes) {
        override fun convert(holder: BaseViewHolder, item: AiCourseData) {
            holder.setText(R.id.tvTitle, item.title)
            holder.setText(R.id.tvDesc, item.desc)
        }
    }

    private var mIsDataReady = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            // A fixed id lets the RecyclerView save and restore its scroll state.
            it.id = R.id.recyclerView
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = mAdapter
            mAdapter.setOnItemClickListener { _, _, pos ->
                AiChatRoomView.start(inflater.context, courseType, mAdapter.getItem(pos))
            }
        }

    /** on each showing: the courses of the level chosen meanwhile */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    fun isDataReady(): Boolean = mIsDataReady

    fun refresh() {
        // ViewModelProvider(this) gives this fragment's own ViewModel, the same instance on every
        // refresh.
        ViewModelProvider(this).get(AiCourseViewModel::class.java).loadCourses(courseType) { courses, _ ->
            if (courses != null) {
                // A failed load (null) keeps the shown list and the flag. An empty list clears the
                // list but still counts as ready. Once true, mIsDataReady never goes back to
                // false.
                mIsDataReady = true
                mAdapter.setList(courses)
            }
        }
    }
}

/** the bilingual-study tab */
class AiDoubleLangFragment : AiCourseTabFragment("1", R.layout.ai_double_language_course_item_view)

/** the scene-dialogues tab */
class AiSceneCoursesFragment : AiCourseTabFragment("2", R.layout.ai_scene_course_item_view)
