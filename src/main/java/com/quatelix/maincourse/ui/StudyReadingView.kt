/*
 * Shows a lesson's sentences for the user to pick, then runs a sentence study session on the
 * second page of a two-page view flipper. initDatasAndListeners loads the lesson through the
 * shared CourseStudyViewModel, and the observer fills the adapter and preselects sentences not yet
 * learned. Selection callbacks enable the study button, and a click hands the picked sentences to
 * StudySentenceViewModel and loads study data. onLessonDataLoaded then flips to page 1, starts
 * timing and restarts the scheduler. showStudyOverPage shows the result, reports time and stage,
 * reselects unlearned sentences and flips back to page 0. mStudyStartTs holds the open timing
 * interval and goes back to 0 after each report.
 */
package com.quatelix.maincourse.ui

import android.content.Context
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.adapter.MenuDatasAdapter
import com.quatelix.basiclib.mvx.v.WithMediaPlayerViewDelegate
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R
import com.quatelix.maincourse.model.LessonStudyData
import com.quatelix.maincourse.pop.StudySentenceOverPop
import com.quatelix.maincourse.scenecourse.StudyTimeReporter
import com.quatelix.maincourse.viewmodel.CourseStudyViewModel
import com.quatelix.maincourse.viewmodel.LessonStudyRepo
import com.quatelix.maincourse.viewmodel.StudySentenceViewModel
import unnamed.SentenceAdapter
import unnamed.StudyVocabularyBinding
import unnamed.SubjectItemScheduler
import unnamed.StringUtils
import unnamed.ViewUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quatelix.maincourse.model.SubjectLessonData

/** 已废弃
 * 课程学习-阅读文章视图
 */
@Deprecated("已废弃")
class StudyReadingView(context: Context) : WithMediaPlayerViewDelegate(context),
    OnItemClickListener, MenuDatasAdapter.SelectedCallback {

    /**
     * Helpers take the view as an argument and are called from the lazy delegates below, so each
     * object is built on first use.
     */
    companion object {
        // 课程学习VM
        private fun createViewModel(vWeak: StudyReadingView)
                = vWeak.getViewModelOfOwner(CourseStudyViewModel::class.java)

        // 课句学习VM
        private fun createStudySentenceViewModel(vWeak: StudyReadingView): StudySentenceViewModel {
            // Reading vWeak.mViewModel forces the course view model to be created first, so the
            // sentence view model always gets the shared instance and its lesson info.
            val vm = vWeak.getViewModelOfOwner(StudySentenceViewModel::class.java)
            vm.setCourseStudyViewModel(vWeak.mViewModel)
            vm.setLessonInfo(vWeak.mViewModel.getLessonInfo())
            return vm
        }

        // 创建目标学习事件处理者
        private fun createSubjectItemScheduler(vWeak: StudyReadingView): SubjectItemScheduler {
            // The flag is set when the lazy scheduler is actually built, so later callbacks can
            // test it without creating a scheduler as a side effect.
            vWeak.mIsInitScheduler = true
            return SubjectItemScheduler(
                vWeak.mContext,
                vWeak.mStudySentenceViewModel,
                vWeak.mLifecycleOwner,
                vWeak.mVB.flContainer,
                vWeak)
        }

        /**
         * Only a non-null, non-blank errorInfo counts as failure; a blank string follows the
         * success path.
         */
        private fun onLessonDataLoaded(vWeak: StudyReadingView, isSubmitResults: Boolean, listData: List<*>?, errorInfo: String?) {
            vWeak.dismissLoading()
            if (errorInfo != null && !StringUtils.isBlank(errorInfo)) {
                vWeak.toastCenter(LanguageR.string.request_data_fail_retry)
            } else {
                // Earlier records are submitted only when some existed at the moment the study
                // button was clicked.
                if (isSubmitResults) {
                    vWeak.mStudySentenceViewModel.submitStudyRecords()
                }
                // 切换界面
                vWeak.switchTargetView(1)
                // Timing starts after the flip, so it measures time spent on the study page.
                vWeak.mStudyStartTs = SystemClock.elapsedRealtime()
                vWeak.mSubjectItemScheduler.restart() // 👉 开启课句学习
            }
        }
    }

    private lateinit var mVB: StudyVocabularyBinding
    private lateinit var mSentenceAdapter: SentenceAdapter
    private val mViewModel: CourseStudyViewModel by lazy { createViewModel(this) } // 共享VM
    private val mStudySentenceViewModel: StudySentenceViewModel by lazy { createStudySentenceViewModel(this) }
    /**
     * Guards onHiddenChanged and onRequestPermissionsResult so they forward to the scheduler only
     * once it exists.
     */
    private var mIsInitScheduler = false
    private val mSubjectItemScheduler: SubjectItemScheduler by lazy { createSubjectItemScheduler(this) }
    /** when the study (or its return to the page) began; 0 while not studying */
    private var mStudyStartTs = 0L
    /**
     * Receives the lesson id and elapsed milliseconds in reportStudyTime.
     */
    private val mTimeReporter = StudyTimeReporter()

    override fun provideVLayoutRes(): Int {
        mNavigationBarColor = -0xdcdcdd
        return R.layout.study_vocabulary_view
    }

    override fun initViews(isInitState: Boolean) {
        // Binding and adapter are set up only on the initial pass; later calls keep the existing
        // ones.
        if (isInitState) {
            mVB = StudyVocabularyBinding.bind(rootView)
            mVB.tvTitle.setText(LanguageR.string.hint_title_study_sentences) // 取句子标题
            bindOnClickListener(arrayOf(mVB.btnStudy))
            // Stays disabled until onSelected reports at least one selected sentence.
            mVB.btnStudy.isEnabled = false
            mSentenceAdapter = SentenceAdapter()
            mSentenceAdapter.setOnItemClickListener(this)
            mSentenceAdapter.setCurAdapterMode(2)
            mSentenceAdapter.setSelectedCallback(this)
            mVB.rvSentences.layoutManager = LinearLayoutManager(mContext)
            mVB.rvSentences.adapter =  mSentenceAdapter
        }
    }

    override fun initDatasAndListeners() {
        super.initDatasAndListeners()
        // The lesson comes from the intent extras "id" and "title"; a missing title becomes an
        // empty string.
        val lesson = SubjectLessonData().apply { lessonId = mDataIntent?.getStringExtra("id"); title = mDataIntent?.getStringExtra("title") ?: "" }
        // This callback only handles errors; the data itself arrives through the LiveData observed
        // below.
        mViewModel.loadLessonStudyData(lesson) { errorInfo -> if (errorInfo != null) toastCenter(LanguageR.string.request_data_fail_retry) }
        // Without a lifecycle owner the method returns here and nothing is observed.
        mViewModel.getLessonStudyData().observe(mLifecycleOwner ?: return) {ld ->
            ld.sentenceDatas?.let {
                mSentenceAdapter.setList(it)
                // For example, 12 sentences in the adapter show as " /12".
                mVB.tvTotalCount.text = String.format(" /%s", mSentenceAdapter.getDefItemCount())
                mVB.tvLearnLabel.text = String.format("%s:", getString(LanguageR.string.learn))
                updateChooseUnlearnedData(false)
            }
        }
    }

    override fun onClick(v: View?) {
        if (ViewUtils.isValidClick(v)) {
            when (v?.id) {
                mVB.btnStudy.id -> {
                    // 取得学习中需要的数据
                    showLoading()
                    // The selected sentences become the study set, and the first one's id is sent
                    // with studyType "2".
                    val listData = mSentenceAdapter.pickOutSelectedDatas()
                    mStudySentenceViewModel.setSentenceDatasInStudying(listData)
                    val alreadyClick = mStudySentenceViewModel.getStudyRecords()
                    // True when the view model already holds study records, for example from an
                    // earlier round.
                    val isSubmitResults = !(alreadyClick.isNullOrEmpty())
                    mStudySentenceViewModel.loadStudyLessonData(studyType = "2", dataId = listData[0].id) { lesIds, errorInfo ->
                        onLessonDataLoaded(this, isSubmitResults, lesIds, errorInfo)
                    }
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mSentenceAdapter.theItemClicked(position, false)
    }

    fun onFreeTrialTimeOver() {

    }

    override fun onResume() {
        super.onResume()
        // Restarts timing after returning to the page, but only on the study page and only when no
        // interval is open, which 0 means.
        if (mVB.viewFlipper.displayedChild == 1 && mStudyStartTs == 0L) {
            mStudyStartTs = SystemClock.elapsedRealtime()
        }
    }

    override fun onStop() {
        // Reports before super.onStop so that leaving the page closes the open interval.
        reportStudyTime()
        super.onStop()
    }

    /** reports the time studied since the study began (or the page came back) */
    private fun reportStudyTime() {
        // For example, a start of 10000 and a current time of 70000 report 60000 ms. The reset to
        // 0 stops onStop from reporting again after showStudyOverPage has already reported.
        if (mStudyStartTs > 0L) {
            mTimeReporter.bindLessonId(mViewModel.getLessonInfo()?.lessonId ?: "").report(SystemClock.elapsedRealtime() - mStudyStartTs)
            mStudyStartTs = 0L
        }
    }

    override fun onHiddenChanged(isHidden: Boolean) {
        if (mIsInitScheduler) {
            mSubjectItemScheduler.onHiddenChanged(isHidden)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        // Until the scheduler exists, permission results go to the base class.
        return if (mIsInitScheduler) {
            mSubjectItemScheduler.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSelected(curAdapter: BaseQuickAdapter<*, *>, selectedCount: Int, isAllSelected: Boolean) {
        // Zero selections disable the study button again.
        mVB.btnStudy.isEnabled = selectedCount > 0
        updateSelectedCase(selectedCount)
    }

    /** 切换两个界面之间的展示
     * @param targetIndex 0=选择界面, 1=学习界面
     */
    private fun switchTargetView(targetIndex: Int) {
        // With two children, showNext toggles between 0 and 1. For example, a target of 1 while 0
        // is shown flips once, and a target equal to the shown page does nothing.
        if (targetIndex != mVB.viewFlipper.displayedChild) {
            mVB.viewFlipper.showNext()
        }
    }

    fun showStudyOverPage(clickListener: View.OnClickListener? = null) {
        StudySentenceOverPop.show(mContext,  mStudySentenceViewModel.getStudyResult(), clickListener) // 学习结果弹窗
        // Reporting here closes the timing interval before the selection page is shown again.
        reportStudyTime()
        val lessonId = mViewModel.getLessonInfo()?.lessonId ?: ""
        LessonStudyRepo.getInstance().reportLessonStudyStage(lessonId, LessonStudyData.STAGE_STUDY_READING)
        LessonStudyRepo.getInstance().reportStudyFinishState(lessonId)
        // Clears the old marks and preselects whatever is still unlearned before returning to page
        // 0.
        updateChooseUnlearnedData(true)
        switchTargetView(0)
    }

    /**
     * Both properties read through to the sentence view model on each access.
     */
    val finalAverageScore get() = mStudySentenceViewModel.getFinalAverageScore()
    val sentenceDatasInStudying get() = mStudySentenceViewModel.getSentenceDatasInStudying()

    /** (重新)加载选中数据
     * @param isNeedReMark 是否需要情空选中标记
     */
    private fun updateChooseUnlearnedData(isNeedReMark: Boolean = false) {
        // Used after a study round so the sentences just studied lose their marks.
        if (isNeedReMark) {
            mSentenceAdapter.selectAllOrCancelAll(false)
        }
        // With no data, or with every sentence learned, control falls through and the count resets
        // to 0.
        mViewModel.getLessonStudyData().value?.let { sudyLesData ->
            sudyLesData.sentenceDatas?.filter {
                // 筛选出(尚未学习)的数据
                it.isLearned == null || it.isLearned == false
            }?.let {
                if (it.isNotEmpty()) {
                    mSentenceAdapter.markItemDatasSelectedOrNot(true, it)
                    // Returns from the whole function, skipping the count reset below.
                    return
                }
            }
        }
        updateSelectedCase(0)
    }

    private fun updateSelectedCase(selectedCase: Int) {
        // Shows the count as plain text, for example "3".
        mVB.tvSelectedCount.text = selectedCase.toString()
    }

}
