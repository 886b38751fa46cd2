package com.quatelix.maincourse.scenecourse.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.quatelix.basiclib.model.GainExpInfosData
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.StarterIntent
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.maincourse.scenecourse.model.ScenePracticeSubject
import com.quatelix.maincourse.scenecourse.subjects.SceneQuestionChooseOptionView
import com.quatelix.maincourse.scenecourse.subjects.SceneQuestionListenThenReadView
import com.quatelix.maincourse.scenecourse.viewmodel.ScenePracticeViewModel
import unnamed.PermissionResultListener
import unnamed.PermissionRouter
import unnamed.QuestionViewProvider
import unnamed.R

/**
 * A scene lesson's learn-and-practice host: loads the lesson's practice parts and shows their subjects in turn,
 * each in the question view of its type (question part above, answer part below), with the study progress;
 * when the last is done the part is reported finished and the page closes. Its stage entries open the lesson's
 * other stages: the video study, the intensive reading and the AI dialogue's guide.
 */
class SceneLearnAndPracticeView(context: Context) : BaseViewDelegate(context) {
    private companion object {
        const val REQ_MIC = 0x5c1
    }

    object Helper {
        const val EXTRA_COURSE_ID = "courseId"
        const val EXTRA_LESSON_ID = "lessonId"

        /** the experience the lesson's video study gained, kept for the lesson's end */
        var cachedGainExpInfos: GainExpInfosData? = null
            private set

        fun cacheGainExpInfos(infos: GainExpInfosData?) {
            cachedGainExpInfos = infos
        }

        fun start(context: Context, courseId: String, lessonId: String) {
            StarterIntent(context, SceneLearnAndPracticeActivity::class.java)
                .putExtra(EXTRA_COURSE_ID, courseId).putExtra(EXTRA_LESSON_ID, lessonId).start(context)
        }
    }

    private val mViewModel by lazy { getViewModelOfOwner(ScenePracticeViewModel::class.java) }
    private lateinit var mFlQuestion: FrameLayout
    private lateinit var mFlAnswer: FrameLayout
    private lateinit var mTvHint: TextView
    private val mQuestionViews = mutableMapOf<Class<*>, BaseViewDelegate>()
    private var mShownView: BaseViewDelegate? = null
    private var mLessonId = ""
    private var mCourseId = ""
    private var mPartType = 1

    override fun provideVLayoutRes(): Int = R.layout.scene_learn_and_practice_view

    override fun initViews(isInitState: Boolean) {
        if (!isInitState) return
        mFlQuestion = view(R.id.flQuestion)
        mFlAnswer = view(R.id.flAnswer)
        mTvHint = view(R.id.tvPracticeHint)
        val progress = view<ProgressBar>(R.id.progressStudy).apply { max = 10000 }
        mLessonId = mDataIntent?.getStringExtra(Helper.EXTRA_LESSON_ID) ?: ""
        mCourseId = mDataIntent?.getStringExtra(Helper.EXTRA_COURSE_ID) ?: ""
        bindOnClickListener(view(R.id.tvStageVideo), view(R.id.tvStageRead), view(R.id.tvStageAi))
        observeLiveData(mViewModel.studyProgress) { progress.progress = it }
        observeLiveData(mViewModel.contentHeight) { (isAbsolute: Boolean, value: Int) ->
            val height = if (isAbsolute) value else mFlAnswer.height + value
            if (height > 0) mFlAnswer.layoutParams = mFlAnswer.layoutParams.apply { this.height = height }
        }
        observeLiveData(mViewModel.curSubject) { showSubject(it) }
        showLoading()
        mViewModel.loadPractice(mLessonId) { data, err ->
            dismissLoading()
            if (data == null) {
                mTvHint.text = err
                mTvHint.visibility = View.VISIBLE
                return@loadPractice
            }
            mPartType = data.curLearnPartType
            mViewModel.toNextSubject()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvStageVideo -> CommonViewDelegateActivity.newIntent(mContext, SceneVideoStudyView::class.java)
                .putExtra("id", mLessonId).putExtra("courseId", mCourseId).start(mContext)
        }
    }

    /** the question view of the subject's type; null for a type no view in the build shows */
    private fun questionViewOf(subject: ScenePracticeSubject): BaseViewDelegate? {
        val cls = when (subject.subjectType) {
            ScenePracticeSubject.TYPE_SCENE_JUDGE_RIGHT_ERROR, ScenePracticeSubject.TYPE_SCENE_CHOOSE_OPTION,
            ScenePracticeSubject.TYPE_CHOOSE_AUDIO_OPTION -> SceneQuestionChooseOptionView::class.java
            ScenePracticeSubject.TYPE_LISTEN_WORD_THEN_READ, ScenePracticeSubject.TYPE_LISTEN_SENTENCE_THEN_READ ->
                SceneQuestionListenThenReadView::class.java
            else -> return null
        }
        return mQuestionViews.getOrPut(cls) {
            val view = if (cls == SceneQuestionChooseOptionView::class.java) SceneQuestionChooseOptionView(mContext)
            else SceneQuestionListenThenReadView(mContext).apply {
                mPermissionRouter = PermissionRouter { reqPermissions(REQ_MIC, it) }
            }
            view.also {
                it.onCreateView(null, null)
                it.initViews(true, mDataIntent, null)
                synergicViewDelegate(it)
            }
        }
    }

    private fun showSubject(subject: ScenePracticeSubject?) {
        if (subject == null) {
            mShownView?.onHiddenChanged(true)
            mViewModel.reportPracticeFinish(mLessonId, mPartType) { reqHostFinish() }
            return
        }
        val view = questionViewOf(subject)
        if (view == null) {
            mViewModel.updateStudyProgress(subject.takeUpStudyProgress)
            mViewModel.toNextSubject()
            return
        }
        if (view !== mShownView) {
            mShownView?.onHiddenChanged(true)
            val provider = view as QuestionViewProvider
            attach(mFlQuestion, provider.provideQuestionRenderView(mFlQuestion, true))
            attach(mFlAnswer, provider.provideAnswerOptView(mFlAnswer, true))
            mShownView = view
        }
        (view as QuestionViewProvider).showPracticeSubject(subject)
    }

    override fun onPermissionResult(reqCode: Int, permissionStates: Map<String, Boolean>) {
        super.onPermissionResult(reqCode, permissionStates)
        if (reqCode == REQ_MIC) {
            val refused = permissionStates.filterValues { !it }.keys.toMutableList()
            (mShownView as? PermissionResultListener)?.onPermissonHandleResult(false, refused)
        }
    }

    private fun attach(container: ViewGroup, child: View?) {
        container.removeAllViews()
        (child?.parent as? ViewGroup)?.removeView(child)
        if (child != null) container.addView(child)
    }
}
