package unnamed

import android.animation.ObjectAnimator
import android.content.Context
import android.view.ViewGroup
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.maincourse.hsk3.data.InitChineseSubjectItem
import com.quatelix.maincourse.hsk3.subjects.Hsk3InitChineseIntroView

/**
 * Shows the HSK3 beginners' room's pages (Hsk3InitChineseStudyView) in [container]: one intro page view
 * (Hsk3InitChineseIntroView), following the room's lifecycle, shows each item in turn; hands the room's
 * actions (the audio switch) to it; hides it when the room is finished.
 */
class SubjectsScheduler(
    private val context: Context,
    private val container: ViewGroup,
    private val host: BaseViewDelegate
) {
    private var mPageView: Hsk3InitChineseIntroView? = null

    private var mShowAnimator: ObjectAnimator? = null

    private var mIsFinished = false

    fun schedule(subjectItem: InitChineseSubjectItem) {
        // The first item creates the single page view and adds it to the container; every later
        // item reuses it.
        val pageView = mPageView ?: Hsk3InitChineseIntroView(context).also { page ->
            mPageView = page
            container.addView(page.onCreateView(container, null))
            page.initViews(true, null, null)
            host.synergicViewDelegate(page)
        }
        pageView.showSubjectItem(subjectItem)
    }

    /** hands the audio switch's state to the page shown, as the [action] ("audioToggle") */
    fun setAudioEnabled(action: String, isEnabled: Boolean) {
        mPageView?.onDoAction(action, isEnabled)
    }

    fun setFinished(isFinished: Boolean) {
        mIsFinished = isFinished
        // Only hiding is passed on; setting false does not show the page again.
        if (isFinished) mPageView?.onSubjectHidden(true)
    }

    /** the fade-in of the view that follows the last page (its target set by the room) */
    fun showAnimator(): ObjectAnimator? {
        // Before the room finishes, this returns the animator only if one was already made, so it
        // can be null.
        if (!mIsFinished) return mShowAnimator
        // Made once, then reused: alpha goes from 0 to 1 over 300 ms. No target is set here.
        return mShowAnimator ?: ObjectAnimator().apply {
            setPropertyName("alpha")
            setFloatValues(0f, 1f)
            duration = 300
        }.also { mShowAnimator = it }
    }
}
