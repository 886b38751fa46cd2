package unnamed

import android.view.View

/** A page of a course's subjects as its host sees it: its view, the host's actions, being hidden. */
interface SubjectPageListener {
    fun provideSubjectContentView(): View?

    fun onDoAction(action: String?, extra: Any?) {}

    /**
     * Both defaults do nothing; a page overrides only the calls it uses.
     */
    fun onSubjectHidden(isHidden: Boolean) {}
}
