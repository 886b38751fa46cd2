package unnamed

import android.view.View

/** A page a StudyGuider walks through: the view each guide step points at, and the guide's end. */
interface GuideCallback {
    /**
     * The step number selects the view. The result may be null.
     */
    fun provideGuideHighLightView(curGuideStep: Int): View?

    fun onGuideOver()
}
