/*
 * Runs a pinyin course's exercises one at a time inside a container. It first loads the subjects
 * for the courseId extra, then shows whichever subject the view model's current index points to.
 * Each supported subject type gets one child view, built once and reused; unsupported types are
 * skipped by advancing the index. Past the last subject a finish pop appears. Microphone
 * permission requests from the tone view go out through this page, and the denied ones are handed
 * back to the view shown.
 */
package com.garnora.pinyincourse.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.garnora.pinyincourse.R
import com.garnora.pinyincourse.pop.PinyinCourseStudyOverPop
import com.garnora.pinyincourse.subjects.PinYinSubjectData
import com.garnora.pinyincourse.subjects.PinYinSubjectJudgeAudioView
import com.garnora.pinyincourse.subjects.ToneSubjectExampleReadToneView
import com.garnora.pinyincourse.viewmodel.PinYinCourseStudyViewModel
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import unnamed.PermHandleCallback
import unnamed.PermissionRequestRouter
import unnamed.PinYinProcessor

/**
 * A pinyin course's study: its subjects in turn (listen-and-judge, tone read-aloud; other types are passed over),
 * with a progress bar, then the "course finished" pop.
 */
class PinYinCourseStudyView(context: Context) : BaseViewDelegate(context), PermissionRequestRouter {

    companion object Enter {
        /**
         * Request code for the microphone permission, matched again in onPermissionResult.
         */
        private const val REQ_MIC = 101

        fun launch(context: Context, courseId: String) {
            CommonViewDelegateActivity.newIntent(context, PinYinCourseStudyView::class.java)
                .putExtra("courseId", courseId)
                .launch(context)
        }
    }

    private val mViewModel by lazy { getViewModelOfOwner(PinYinCourseStudyViewModel::class.java) }
    private lateinit var mFlContainer: FrameLayout
    private lateinit var mProgressBar: ProgressBar
    private val mSubjectViews = mutableMapOf<Class<*>, BaseViewDelegate>()
    private var mShownView: BaseViewDelegate? = null

    override fun provideVLayoutRes(): Int = R.layout.pinyin_course_study_view

    override fun initViews(isInitState: Boolean) {
        // Setup runs only on the first init; later calls keep the views and the observer already
        // in place.
        if (!isInitState) return
        mFlContainer = view(R.id.flContainer)
        mProgressBar = view(R.id.progressBar)
        bindViewOnClickListener(R.id.ivClose)
        showLoading()
        // A missing courseId extra is sent as an empty string. The index observer is attached only
        // after a successful load, so showSubject never sees the empty list held before loading.
        // On error a toast appears and the container stays empty.
        mViewModel.loadSubjects(mDataIntent?.getStringExtra("courseId") ?: "") { err ->
            dismissLoading()
            if (err != null) toastCenter(err) else observeLiveData(mViewModel.mCurSubjectIndex) { showSubject(it) }
        }
    }

    private fun subjectViewOf(subject: PinYinSubjectData): BaseViewDelegate? {
        val cls = when (subject.subjectType) {
            PinYinSubjectData.TYPE_LISTEN_AUDIO_JUDGE_CASE -> PinYinSubjectJudgeAudioView::class.java
            PinYinSubjectData.TYPE_TONE_EXAMPLE_READ -> ToneSubjectExampleReadToneView::class.java
            else -> return null
        }
        // One instance per view class is cached, so consecutive subjects of the same type reuse
        // the same view. Only the tone view receives this page as its permission router.
        return mSubjectViews.getOrPut(cls) {
            val view = if (cls == PinYinSubjectJudgeAudioView::class.java) PinYinSubjectJudgeAudioView(mContext)
            else ToneSubjectExampleReadToneView(mContext).apply { mPermissionRouter = this@PinYinCourseStudyView }
            view.also {
                // The child is created and initialized by hand with this page's intent, then
                // handed to synergicViewDelegate.
                it.onCreateView(null, null)
                it.initViews(true, mDataIntent, null)
                synergicViewDelegate(it)
            }
        }
    }

    private fun showSubject(index: Int) {
        val subjects = mViewModel.mSubjects
        // Max is the subject count and progress the index: with 5 subjects, index 2 shows 2 of 5,
        // and index 5 (past the end) shows a full bar.
        mProgressBar.max = subjects.size
        mProgressBar.progress = index
        val subject = subjects.getOrNull(index)
        // An index past the last subject means the course is done. Tapping outside the pop asks
        // the host to finish.
        if (subject == null) {
            PinyinCourseStudyOverPop(mContext).apply { mOutSideClickListener = View.OnClickListener { reqHostFinish() } }
                .showOrDismiss(true) {}
            return
        }
        // For an unsupported type, nextSubject raises the LiveData index. The observer then calls
        // showSubject again, so runs of unsupported subjects are passed over one by one.
        val view = subjectViewOf(subject) ?: return mViewModel.nextSubject()
        if (view !== mShownView) {
            // The root is detached from any former parent first, because ViewGroup.addView throws
            // for a child that already has a parent.
            mFlContainer.removeAllViews()
            (view.rootView.parent as? ViewGroup)?.removeView(view.rootView)
            mFlContainer.addView(view.rootView)
            mShownView = view
        }
        // The tone view needs localSubType set before it shows the subject; evaluate text that
        // does not end in a digit gives 0.
        if (view is ToneSubjectExampleReadToneView) {
            // the tone shown is the one marked on the syllable ("mā" -> 1)
            subject.localSubType = PinYinProcessor().toEvaluateText(subject.pinyin).lastOrNull()?.digitToIntOrNull() ?: 0
            view.showSubjectItem(subject)
        } else (view as PinYinSubjectJudgeAudioView).showSubjectItem(subject)
    }

    override fun onReqPermissionRout(permission: String) {
        // The request goes out under REQ_MIC so its result can be recognized below.
        reqPermissions(REQ_MIC, permission)
    }

    override fun onPermissionResult(reqCode: Int, permissionStates: Map<String, Boolean>) {
        super.onPermissionResult(reqCode, permissionStates)
        // Only the denied permissions are passed on, and only to a shown view that implements
        // PermHandleCallback. The first argument is always false here.
        if (reqCode == REQ_MIC) {
            (mShownView as? PermHandleCallback)?.onPermissonHandleResult(false, permissionStates.filterValues { !it }.keys.toMutableList())
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.ivClose) finish()
    }
}
