package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * A tab page of the AI tutor page. What the tabs list (bilingual study, scene dialogues) is not in this code
 * base: the page is empty, has no data (isDataReady() is false) and nothing to refresh.
 */
open class AiCourseTabFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    fun isDataReady(): Boolean = false

    fun refresh() {}
}

/** the bilingual-study tab */
class AiDoubleLangFragment : AiCourseTabFragment()

/** the scene-dialogues tab */
class AiSceneCoursesFragment : AiCourseTabFragment()
