package unnamed

import android.view.View
import com.quatelix.maincourse.model.SubjectItem

/** A page of a study room that shows one subject: the room hands it the subject and hides or shows it. */
interface SubjectView {
    /** shows the subject; true when the page handled it */
    fun showSubjectData(theSubjectItem: SubjectItem): Boolean

    /**
     * Non-null here, unlike provideSubjectContentView in the other page interfaces.
     */
    fun theSubjectContentView(): View

    /**
     * Does nothing by default.
     */
    fun onSubjectHidden(isHidden: Boolean) {}
}
