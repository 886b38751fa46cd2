package com.quatelix.maincourse.hsk.view

import android.content.Context
import android.content.Intent
import android.view.View
import com.garnora.chinesia.ui.FireFlowerWeekdayStatesActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.maincourse.hsk.subjects.AbsHskSubjectShowView
import com.quatelix.maincourse.hsk.subjects.HskSubjectChooseOptionView
import com.quatelix.maincourse.hsk.subjects.HskSubjectListenAndSpeechView
import com.quatelix.maincourse.hsk.subjects.HskSubjectWordInfosView
import com.quatelix.maincourse.hsk.subjects.HskSubjectWriteWordView
import com.quatelix.maincourse.model.SubjectItem
import unnamed.HskStudyRoomViewBinding
import unnamed.PermHandleCallback
import unnamed.PermissionResultListener
import unnamed.PermissionRouter
import unnamed.R
import unnamed.StudyViewModelBase
import unnamed.SubjectView

/**
 * An HSK study room: loads its subjects ([loadSubjects]), shows them one after the other in the subject page of
 * their type (the subject page moves on through the view model), and ends with a "well done" and a finish button.
 * Subject types with no page in the app are passed over; a room with other pages names them ([pageKeyOf], [createPage]).
 */
abstract class HskSubjectsRoomView(context: Context) : BaseViewDelegate(context) {

    protected lateinit var mVB: HskStudyRoomViewBinding

    /**
     * There is one page per page key, made on first use and reused for the later subjects of that
     * key.
     */
    private val mSubjectPages = HashMap<String, BaseViewDelegate>()

    private var mShownPage: BaseViewDelegate? = null

    /**
     * This decides what the action button does: retry after a failed load, finish otherwise.
     */
    private var mIsLoadFailed = false

    abstract val mStudyViewModel: StudyViewModelBase

    /** whether the subject pages work in the word-group (HSK v2) mode */
    abstract val isInHskV2Mode: Boolean

    /** asks the subjects; [callback] gets null or the error */
    abstract fun loadSubjects(callback: (String?) -> Unit)

    override fun provideVLayoutRes(): Int = R.layout.hsk_study_room_view

    override fun isPageHasNavigationBar(): Boolean = false

    override fun initViews(isInitState: Boolean) {
        if (!isInitState) return
        mVB = HskStudyRoomViewBinding.bind(rootView)
        mVB.btnAction.setOnClickListener(this)
        // Without an AppCompatActivity, the index is not observed and no subject is shown.
        val activity = peekContextAsAppCompatActivity() ?: return
        // A null index becomes -1, which showSubjectAt ignores.
        mStudyViewModel.mCurSubjectIndex.observe(activity) { showSubjectAt(it ?: -1) }
    }

    override fun initDatasAndListeners() {
        startLoad()
    }

    private fun startLoad() {
        mIsLoadFailed = false
        // 0 means no action button is shown while loading.
        showState(R.string.hsk_study_loading, 0)
        loadSubjects { error ->
            if (error == null) {
                mStudyViewModel.showNextSubject()
            } else {
                mIsLoadFailed = true
                showState(R.string.hsk_study_load_failed, R.string.hsk_study_retry)
            }
        }
    }

    private fun showState(stateRes: Int, actionRes: Int) {
        mVB.tvState.visibility = View.VISIBLE
        mVB.tvState.setText(stateRes)
        // An actionRes of 0 means no button, and its text is set only for a real resource id.
        mVB.btnAction.visibility = if (actionRes == 0) View.GONE else View.VISIBLE
        if (actionRes != 0) mVB.btnAction.setText(actionRes)
    }

    private fun showSubjectAt(index: Int) {
        val subjects = mStudyViewModel.mSubjects
        // A negative index means no subject is chosen yet, so the shown page stays.
        if (index < 0) return
        // The old page is hidden before the next one, so only one subject page is ever visible.
        mShownPage?.let { hidePage(it) }
        mShownPage = null
        // Past the last subject: with 10 subjects, index 10 shows 10/10 and the finish button.
        if (index >= subjects.size) {
            mVB.tvProgress.text = "${subjects.size}/${subjects.size}"
            showState(R.string.hsk_study_done, R.string.hsk_study_finish)
            return
        }
        // The count is 1-based: index 0 of 10 shows 1/10.
        mVB.tvProgress.text = "${index + 1}/${subjects.size}"
        mVB.tvState.visibility = View.GONE
        mVB.btnAction.visibility = View.GONE
        val item = subjects[index]
        val page = obtainPage(item)
        // A subject with no page, or one its page refuses, is passed over by asking for the next
        // subject.
        if (page == null || !showItem(page, item)) {
            mStudyViewModel.showNextSubject()
            return
        }
        page.rootView.visibility = View.VISIBLE
        mShownPage = page
    }

    private fun showItem(page: BaseViewDelegate, item: SubjectItem): Boolean = when (page) {
        is HskSubjectWriteWordView -> page.showSubjectItem(item)
        is SubjectView -> page.showSubjectData(item)
        is AbsHskSubjectShowView -> page.showSubjectItem(item)
        else -> false
    }

    private fun hidePage(page: BaseViewDelegate) {
        page.rootView.visibility = View.GONE
        (page as? SubjectView)?.onSubjectHidden(true)
    }

    /** the key of the page that shows [item] (the subjects of a key share one page); null for none */
    protected open fun pageKeyOf(item: SubjectItem): String? = when (item.subjectType) {
        // Both choose-option kinds share one page, because the text kind maps to the audio kind's
        // key.
        SubjectItem.TYPE_HSK_CHOOSE_OPTION_WITH_TEXT -> SubjectItem.TYPE_HSK_CHOOSE_OPTION_WITH_AUDIO
        else -> item.subjectType
    }

    /** the page of [pageKey]; null for a type the app has no page for */
    protected open fun createPage(pageKey: String): BaseViewDelegate? {
        // Read once, so every page made here gets the room's mode.
        val isV2 = isInHskV2Mode
        return when (pageKey) {
            SubjectItem.TYPE_HSK_WORD_INFOS -> HskSubjectWordInfosView(mContext).apply { isInHskV2Mode = isV2 }
            SubjectItem.TYPE_HSK_CHOOSE_OPTION_WITH_AUDIO -> HskSubjectChooseOptionView(mContext).apply { isInHskV2Mode = isV2 }
            SubjectItem.TYPE_HSK_WRITE_WORD -> HskSubjectWriteWordView(mContext).apply { isInHskV2Mode = isV2 }
            SubjectItem.TYPE_HSK_LISTEN_AND_READ -> HskSubjectListenAndSpeechView(mContext).apply {
                isInHskV2Mode = isV2
                // The listen-and-read page asks for the microphone through the room, whose
                // onPermissionResult hands the answer back.
                mPermissionRouter = PermissionRouter { reqMicPermission(it) }
            }
            else -> null
        }
    }

    /** the page of [item], made on first use; null for a subject the room has no page for */
    private fun obtainPage(item: SubjectItem): BaseViewDelegate? {
        val pageKey = pageKeyOf(item) ?: return null
        // A reused page is not added to the container or set up again.
        mSubjectPages[pageKey]?.let { return it }
        // A key with no page is not cached, so createPage is asked again for each of its subjects.
        val page = createPage(pageKey) ?: return null
        // The page's view is added and initialised before the page joins the room's lifecycle and
        // is cached.
        val pageView = page.onCreateView(mVB.subjectContainer, null)
        mVB.subjectContainer.addView(pageView)
        page.initViews(true, null, null)
        synergicViewDelegate(page)
        mSubjectPages[pageKey] = page
        return page
    }

    /** asks for the microphone on behalf of the subject page shown */
    protected fun reqMicPermission(permission: String) = reqPermissions(REQ_MIC, permission)

    /** the microphone answer goes to the subject page that asked for it */
    override fun onPermissionResult(reqCode: Int, permissionStates: Map<String, Boolean>) {
        super.onPermissionResult(reqCode, permissionStates)
        // Other request codes belong to the room itself.
        if (reqCode != REQ_MIC) return
        // Only the denied permissions are passed on, so an empty list means everything was
        // granted.
        val leftPermissions = permissionStates.filterValues { !it }.keys.toMutableList()
        // The answer goes to the page shown now; a page that implements neither interface gets
        // nothing.
        when (val page = mShownPage) {
            is PermissionResultListener -> page.onPermissonHandleResult(false, leftPermissions)
            is PermHandleCallback -> page.onPermissonHandleResult(false, leftPermissions)
        }
    }

    override fun onClick(v: View?) {
        if (v?.id != mVB.btnAction.id) return
        // After a failed load, the button retries; otherwise it is the finish button.
        if (mIsLoadFailed) return startLoad()
        mContext.startActivity(Intent(mContext, FireFlowerWeekdayStatesActivity::class.java)) // the streak, after a study
        finish()
    }

    private companion object {
        /**
         * This request code marks the microphone request; only its answer is passed to the subject
         * page.
         */
        const val REQ_MIC = 0x5c2
    }
}
