package com.quatelix.maincourse.scenecourse

import android.content.Context
import android.media.AudioManager
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.lxj.xpopup.core.BasePopupView
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.widget.FreeTrialTimeView
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R
import com.quatelix.maincourse.ui.FreeTrialOverGuideView

/**
 * The study rooms' base (HSK3 beginner room, scene video and intensive-reading rooms, speak video room).
 * Leaving the room before its end (back key, the page's own back button through [onConsumeBackPressed]) asks
 * first through the break-study hint pop: confirm stays, cancel leaves ([onStudyBreakHintPopClick]).
 * While [mIsNeedTrackStayTime], the time the page is shown adds up in [mPageStayTs] (from [startTimer] on resume
 * to the page's stop).
 * A user in the free-trial days sees the trial time left count down while the room is shown ([mFreeTrialTimeView],
 * over the room's top end); the count stops, and is reported, when the room is left; at 0 the free-trial-over guide opens.
 */
abstract class CommonStudyRoomView(context: Context) : BaseViewDelegate(context) {

    var mBreakStudyHintPop: StudyBreakHintPop? = null
        private set

    var mIsNeedTrackStayTime = false

    var mPageStayTs = 0L

    /**
     * 0 means no time is being counted. It is set on resume and used up on stop.
     */
    private var mStayStartTs = 0L

    /** reports the time studied in the room's lesson (once the room has bound it) when the page stops */
    val mTimeReporter = StudyTimeReporter()

    /** the free-trial countdown the room shows, if any (hidden in landscape) */
    var mFreeTrialTimeView: FreeTrialTimeView? = null

    /** tells the user to turn the volume up when the media volume is off */
    fun showMuteHintPop() {
        val audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Only the media stream is checked, and only a volume of exactly 0 counts.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            toastCenter(LanguageR.string.hint_turn_up_volume)
        }
    }

    /** the free trial is over (backend code 30023): its guide page replaces the room */
    fun guideToEnterFreeTrialOverView() {
        FreeTrialOverGuideView.Helper.start(mContext, 0)
        // The room finishes after the guide starts, so the guide takes its place.
        finish()
    }

    /** makes the pop (once), lets [popConfig] set it up, and shows it; true when it was made now */
    open fun initAndShowBreakStudyHintPop(popConfig: ((StudyBreakHintPop) -> Unit)?): Boolean {
        // An existing pop is shown again as it is, and popConfig is not applied a second time.
        if (mBreakStudyHintPop != null) {
            mBreakStudyHintPop?.show()
            return false
        }
        val pop = StudyBreakHintPop(mContext)
        mBreakStudyHintPop = pop
        // Confirm, cancel and the center button all go to onStudyBreakHintPopClick.
        pop.mOutsideClickListener = View.OnClickListener { onStudyBreakHintPopClick(it) }
        pop.mPopDismissListener = { onPopDismiss(it) }
        popConfig?.invoke(pop)
        pop.show()
        return true
    }

    open fun showBreakStudyHintPop() {
        initAndShowBreakStudyHintPop(null)
    }

    /** confirm: keep studying; cancel: leave the room */
    open fun onStudyBreakHintPopClick(actionView: View) {
        mBreakStudyHintPop?.dismiss()
        // Confirm and the center button only close the pop, and the room stays.
        if (actionView.id == R.id.tvBtnCancel) {
            finish()
        }
    }

    open fun onPopDismiss(thePopView: BasePopupView) {}

    /** the user became VIP while in the room */
    open fun onUserBuyVip() {}

    override fun onConsumeBackPressed(): Boolean {
        // Back is always consumed here, so it never leaves the room directly; leaving goes through
        // the pop's cancel.
        if (super.onConsumeBackPressed()) {
            return true
        }
        val pop = mBreakStudyHintPop
        // Back while the pop is shown closes the pop and keeps the room.
        if (pop != null && pop.isShow) {
            pop.dismiss()
        } else {
            showBreakStudyHintPop()
        }
        return true
    }

    open fun startTimer() {
        // The 0 check keeps a second resume before a stop from restarting the count. Without
        // tracking, the count never starts.
        if (mIsNeedTrackStayTime && mStayStartTs == 0L) {
            mStayStartTs = SystemClock.elapsedRealtime()
        }
    }

    override fun onResume() {
        super.onResume()
        startTimer()
        showFreeTrialTimeCount()
    }

    private fun showFreeTrialTimeCount() {
        // Outside the trial days, a view already made is only hidden, and no new view is made.
        if (!UserRepo.getInstance().isInMemberShipTrialDays()) {
            mFreeTrialTimeView?.visibility = View.GONE
            return
        }
        // Made once and laid over the activity's content at the top end, wrapping its content.
        val timeView = mFreeTrialTimeView ?: FreeTrialTimeView(mContext, null).also { timeView ->
            timeView.showRedTheme()
            timeView.mTimeOutCallback = object : FreeTrialTimeView.ITimeOutCallback {
                override fun onFreeTrialTimeOver() = guideToEnterFreeTrialOverView()
            }
            peekContextAsActivity()?.findViewById<FrameLayout>(android.R.id.content)
                ?.addView(timeView, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
            mFreeTrialTimeView = timeView
        }
        timeView.visibility = View.VISIBLE
        // The countdown starts again on every resume.
        timeView.startListenTimeCount()
    }

    override fun onStop() {
        // For example, a resume at 10000 ms and a stop at 75500 ms add 65500 ms, and 65 s is
        // reported. The reset lets the next resume start a new span.
        if (mStayStartTs > 0L) {
            val stayMs = SystemClock.elapsedRealtime() - mStayStartTs
            mPageStayTs += stayMs
            mStayStartTs = 0L
            mTimeReporter.report(stayMs)
        }
        super.onStop()
    }

    override fun onHostFinish() {
        // The pop is closed so it is not left over the finishing host.
        mBreakStudyHintPop?.dismiss()
        super.onHostFinish()
    }
}
