package unnamed

import androidx.fragment.app.Fragment
import com.garnora.pinyincourse.ui.PinYinCoursesFragment

/** The fragments other modules' pages embed, by route name ("pinyin_courses": the pinyin course list). */
object FragmentRouter {
    /**
     * Each call builds a new fragment. A route name with no entry throws IllegalArgumentException
     * rather than returning null.
     */
    fun getFragment(route: String): Fragment = when (route) {
        "pinyin_courses" -> PinYinCoursesFragment()
        else -> throw IllegalArgumentException("no fragment for route $route")
    }
}
