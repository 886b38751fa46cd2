package unnamed

import android.view.View
import com.quatelix.maincourse.scenecourse.model.ScenePracticeSubject

/** A scene practice question as its host lays it out: the question part, the answer part, and the subject shown. */
interface QuestionViewProvider {
    /** the question's view, to be put in [theContainerView] (first call: [isToAttach]) */
    fun provideQuestionRenderView(theContainerView: View, isToAttach: Boolean): View

    /** the answer's view, to be put in [theContainerView] (first call: [isToAttach]) */
    fun provideAnswerOptView(theContainerView: View, isToAttach: Boolean): View?

    fun showPracticeSubject(theSubject: ScenePracticeSubject?)
}
