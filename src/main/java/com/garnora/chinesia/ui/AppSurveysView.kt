/*
 * Reads the current user's pending survey page ids from the login history and keeps only the three
 * known ids, in their given order. It shows them one at a time in a plain FrameLayout that serves
 * as this delegate's view. Each page is made fresh, put in the container, joined with
 * synergicViewDelegate and initialised. The plan and time pages send their answer and move on
 * through their outside-click listener. No ids left finishes the page, and the host's finish goes
 * home.
 */
package com.garnora.chinesia.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.garnora.chinesia.model.SurveyCommitData
import com.garnora.chinesia.viewmodel.SurveyViewModel
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import unnamed.NotificationSettingsNavigator

/**
 * The survey pages a sign-in leaves pending (UserInitData.showSurveyPageIdsStr, ids separated by commas), shown
 * in turn: 1 the daily study plan, 2 the study time, 5 the promotion channels. Each answer is sent as it is
 * given; when the pages end (or are left) the app goes home.
 */
class AppSurveysView(context: Context) : BaseViewDelegate(context) {

    companion object {
        const val PAGE_STUDY_PLAN = 1
        const val PAGE_STUDY_TIME = 2
        const val PAGE_PROMOTION_CHANNELS = 5
    }

    private val mViewModel: SurveyViewModel by lazy { getViewModel(SurveyViewModel::class.java) }

    private val mContainer: FrameLayout by lazy { FrameLayout(mContext) }

    private val mPageIds = ArrayList<Int>()

    override fun provideVLayoutRes(): Int = 0

    override fun provideTheDelegateView(): View = mContainer

    override fun initDatasAndListeners() {
        val repo = UserRepo.getInstance()
        val login = repo.getLoginHistory()?.firstOrNull { it.userId == repo.getCurrentUserId() }
        // Each part is trimmed and non-numbers are skipped; for example, "1, x,5" gives [1, 5].
        login?.showSurveyPageIdsStr?.split(',')?.mapNotNullTo(mPageIds) { it.trim().toIntOrNull() }
        // retainAll keeps order and repeats; for example, [5, 3, 1, 1] becomes [5, 1, 1].
        mPageIds.retainAll(listOf(PAGE_STUDY_PLAN, PAGE_STUDY_TIME, PAGE_PROMOTION_CHANNELS))
        showNextPage()
    }

    override fun onHostFinish() {
        super.onHostFinish()
        // A null activity also passes, since null != false, so home opens when the host is
        // finishing or cannot be read.
        if (peekContextAsActivity()?.isFinishing != false) {
            NotificationSettingsNavigator.toHomePage()
        }
    }

    private fun showNextPage() {
        if (mPageIds.isEmpty()) {
            finish()
            return
        }
        // Pages are taken first-in-first-out; any id here other than 1 or 2 can only be 5.
        val page: BaseViewDelegate = when (mPageIds.removeAt(0)) {
            PAGE_STUDY_PLAN -> SelectStudyPlanView(mContext).also { plan ->
                plan.mOutsideClickListener = View.OnClickListener {
                    // With no plan picked, nothing is sent, but the next page still shows.
                    plan.mSelectedTimeInfo?.let { answer(PAGE_STUDY_PLAN, listOf(it.timeCount)) }
                    showNextPage()
                }
            }

            PAGE_STUDY_TIME -> SelectStudyTimeView(mContext).also { time ->
                time.mOutsideClickListener = View.OnClickListener {
                    answer(PAGE_STUDY_TIME, listOf(time.mSelectedHour, time.mSelectedMinute))
                    showNextPage()
                }
            }

            else -> PromotionChannelsView(mContext)
        }
        mContainer.removeAllViews()
        mContainer.addView(page.onCreateView(mContainer, null))
        synergicViewDelegate(page)
        page.initViews(true, mDataIntent, null)
    }

    private fun answer(pageId: Int, optionIds: List<Int>) {
        val data = SurveyCommitData()
        data.pageId = pageId
        data.selectedOptionIds = optionIds
        // The reply is ignored, so a failed send does not hold back the next page.
        mViewModel.submitSurvey(listOf(data)) { _, _ -> }
    }
}
