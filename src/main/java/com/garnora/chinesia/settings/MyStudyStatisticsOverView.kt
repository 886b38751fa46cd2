/*
 * Loads the user's study statistics across all topics when the page's data setup runs, and fills
 * four text rows with learned-of-total counts and the day streak. A loading state covers the
 * request. With no statistics in the reply, the rows keep their layout text and only a toast
 * shows.
 */
package com.garnora.chinesia.settings

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garnora.chinesia.R
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import unnamed.ViewUtils

/** The user's study statistics (the home drawer's study counts, tapped): words, lessons, readings, day streak. */
class MyStudyStatisticsOverView(context: Context) : BaseViewDelegate(context) {

    private val mViewModel: UserViewModel by lazy { getViewModelOfOwner(UserViewModel::class.java) }

    override fun provideVLayoutRes(): Int = R.layout.my_study_statistics_overview

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            bindViewOnClickListener(R.id.ivStatisticsBack)
        }
    }

    override fun initDatasAndListeners() {
        showLoading()
        // A null topic id asks for the statistics of all topics.
        mViewModel.queryStudyStatisticsDatas(null) { data, msg ->
            dismissLoading()
            val infos = data?.statisticsInfos
            if (infos == null) {
                // A blank or null message falls back to the literal "load fail".
                toastCenter(if (msg.isNullOrBlank()) "load fail" else msg)
                return@queryStudyStatisticsDatas
            }
            // Each string takes the learned count first, then the total; for example, 12 learned
            // of 300 words are passed as (12, 300).
            view<TextView>(R.id.tvStatisticsWords).text =
                getResource().getString(R.string.statistics_words, infos.learnedWordNum, infos.totalWordNum)
            view<TextView>(R.id.tvStatisticsLessons).text =
                getResource().getString(R.string.statistics_lessons, infos.learnedLessonNum, infos.totalLessonNum)
            view<TextView>(R.id.tvStatisticsReadings).text =
                getResource().getString(R.string.statistics_readings, infos.learnedReadingNum, infos.totalReadingNum)
            view<TextView>(R.id.tvStatisticsDayStreak).text =
                getResource().getString(R.string.statistics_day_streak, infos.dayStreakCount)
        }
    }

    override fun onClick(v: View?) {
        if (ViewUtils.isValidClick(v) && v?.id == R.id.ivStatisticsBack) {
            finish()
        }
    }
}
