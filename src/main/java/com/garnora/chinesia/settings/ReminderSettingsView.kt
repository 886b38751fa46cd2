/*
 * Shows and edits the user's weekly reminder settings: an on/off toggle, a week-day row that opens
 * a day picker screen, and a vibration toggle. checkOutUserRemindStates reads the current user
 * from UserRepo and draws the toggle and day text. Every reminder change goes through
 * reportRemindState, which calls the view model and, when the reply message is blank, saves the
 * user and redraws. mCurWeekStatesFlag keeps the last chosen days, so reminders turned off and on
 * again get the same days back. Day-picker results arrive in onActivityResult, and onResume sends
 * a report again when notification permission was granted while the screen was away.
 */
package com.garnora.chinesia.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garnora.chinesia.R
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import unnamed.ViewUtils
import unnamed.ExerciseTracker
import unnamed.NotificationPermissionChecker
import unnamed.NotificationSettingsNavigator
import unnamed.setStatusBarMode

class ReminderSettingsView(context: Context):BaseViewDelegate(context) {
    private lateinit var mWeekDayItemView: View
    private lateinit var mTvDayInfo: TextView
    private lateinit var ivState: ImageView
    private val mViewModel: UserViewModel by lazy {
        getViewModelOfOwner(UserViewModel::class.java)
    }
    /**
     * Seven-character day flags in the format described in checkOutUserRemindStates; these two are
     * the "no day" and "every day" values.
     */
    private val theNoWeekStateFlag = "0000000"
    private val theAllWeekStateFlag = "1111111"
    /**
     * Empty until initDatasAndListeners copies the user's flag into it. After that it changes only
     * when enabling succeeds, so turning reminders off keeps the earlier days.
     */
    private var mCurWeekStatesFlag = ""
    /**
     * Sunday comes first so that each index matches the character at the same position in a day
     * flag.
     */
    private val mWeekDays: List<String> by lazy {
        listOf(
            getString(R.string.common_sunday),
            getString(R.string.common_monday),
            getString(R.string.common_tuesday),
            getString(R.string.common_wednesday),
            getString(R.string.common_thursday),
            getString(R.string.common_friday),
            getString(R.string.common_saturday)
        )
    }
    private lateinit var mTvHint: TextView
    private var mIsToEnableNotifyPer = false
    /**
     * Notification permission as it was when the view was created; onResume compares the current
     * value against it.
     */
    var nowNotifyPer: Boolean=false
    var isHasPer: Boolean=false
    /**
     * Does nothing when there is no current user. Passing true also sets mCurWeekStatesFlag from
     * the stored flag. Example: "0100010" has '1' at index 1 and index 5, so the text becomes
     * "Monday  Friday  ".
     */
    private fun checkOutUserRemindStates(isInitState:Boolean){
        val curUser = UserRepo.getInstance().currentUser()
        if(curUser != null){
            //state的描述：从左至右，从星期天开始到星期六'1'表示打✔勾，'0'表示没有打✔勾

            val remindDayStateFlag = curUser.remindDaysFlag
            if(isInitState){
                mCurWeekStatesFlag = remindDayStateFlag
            }

            // An empty or all-zero flag means reminders are off, so the day row is hidden.
            if(remindDayStateFlag == "" || remindDayStateFlag == theNoWeekStateFlag){
                ivState.isSelected = false
                mWeekDayItemView.visibility = View.GONE
            }else {
                // When every day is chosen, the hint is shown in place of a list of all seven
                // days.
                if (remindDayStateFlag == theAllWeekStateFlag) {
                    ivState.isSelected = true
                    mWeekDayItemView.visibility = View.VISIBLE
                    mTvHint.visibility = View.VISIBLE
                    mTvDayInfo.visibility = View.GONE
                } else {
                    ivState.isSelected = true
                    mWeekDayItemView.visibility = View.VISIBLE
                    mTvHint.visibility = View.GONE
                    mTvDayInfo.visibility = View.VISIBLE

                    val days = StringBuilder()
                    var indexInWeek = 0
                    for (index in remindDayStateFlag.indices) {
                        val charV = remindDayStateFlag[index]
                        if (charV == '1') {
                            days.append("${mWeekDays[indexInWeek]}  ")
                        }
                        indexInWeek += 1
                    }
                    mTvDayInfo.text = days
                }
            }
        }

    }
    override fun onCreateView(container: ViewGroup?, savedInstanceState: Bundle?): View {
        nowNotifyPer=NotificationPermissionChecker.isEnabled(mContext)
        return super.onCreateView(container, savedInstanceState)
    }

    override fun provideVLayoutRes():Int {

        peekContextAsActivity()?.let {
            it.setStatusBarMode(true, dark = true, useBlack = false, transparent = false, navigationBarColor = Color.WHITE)
        }

        return R.layout.fragment_reminder_settings
    }

    override fun initViews(isInitState: Boolean) {
        if(isInitState) {
            // checkOutUserRemindStates reads these lateinit views, so they must be assigned here
            // before it runs.
            paddingStatusBarHeight()
            mTvDayInfo = view(R.id.tvDayInfo)
            ivState = view(R.id.ivState)
            val mIvBackBtn = view<ImageView>(R.id.ivBackBtn)
            val mTvTitle = view<TextView>(R.id.tvTitle)
            mTvTitle.setText(R.string.common_reminders)

            val mWeekDayItemView = view<View>(R.id.mWeekDayItemView)
            view<View>(R.id.vContentSplit).visibility = View.VISIBLE

            this.mWeekDayItemView = mWeekDayItemView

            val ivVibration = view<ImageView>(R.id.ivVibration)

            bindOnClickListener(ivState, mIvBackBtn, mWeekDayItemView,ivVibration)

            mTvHint = view(R.id.tvHint)


            // Comparing with true makes a null result count as off.
            ivVibration.isSelected = ExerciseTracker.vibrationHelper.isEnabled() == true
        }
    }

    override fun initDatasAndListeners() {
        checkOutUserRemindStates(true)

    }

    override fun onClick(v: View?) {
        if(!ViewUtils.isValidClick(v)) return
        when(v?.id){
            R.id.ivBackBtn -> {
                finish()
            }
            R.id.ivState -> {
                // isSelected still holds the old state, so "not selected" means the user is
                // turning reminders on.
                mIsToEnableNotifyPer = ! v!!.isSelected
                if(!v.isSelected){
                    if(NotificationPermissionChecker.isEnabled(mContext)) {
                        reportRemindState(mCurWeekStatesFlag, true)
                    }else{
                        // Without permission nothing is sent yet. The settings page opens, and
                        // onResume sends the report once permission has been granted.
                        NotificationSettingsNavigator.open(mContext)
                    }
                } else{
                    reportRemindState(mCurWeekStatesFlag, false)
                }

            }
            R.id.mWeekDayItemView -> {
                // The current days go to the picker under "stateFlag". Its answer comes back to
                // onActivityResult under request code 999.
                CommonViewDelegateActivity.newIntent(mContext,WeekDaysSelectView::class.java)
                    .putExtra("stateFlag",mCurWeekStatesFlag)
                    .startForResult(mContext,999)

            }
            R.id.ivVibration ->{
                // Vibration changes only local state; nothing is sent to the server.
                v!!.isSelected = !v.isSelected
                ExerciseTracker.vibrationHelper.setEnabled(v.isSelected)
            }
        }


    }



    /**
     * Normalises the flag before sending it. Enabling with "" or "0000000" sends "1111111", and
     * enabling with "0100010" sends it unchanged. Disabling always sends "0000000". When the call
     * fails, only a toast is shown and the views stay as they were.
     */
    private fun reportRemindState(dayStatesFlag:String,isToEnableOrNot:Boolean) {
        var fixedStateFlag = dayStatesFlag

        if(isToEnableOrNot) {
            if (fixedStateFlag.isBlank() || fixedStateFlag == theNoWeekStateFlag) {
                fixedStateFlag = theAllWeekStateFlag
            }
        }else{
            fixedStateFlag = theNoWeekStateFlag
        }

        showLoading()
        mViewModel.updateRemind(isToEnableOrNot, fixedStateFlag){ msg ->
            dismissLoading()

            if(msg.isNullOrBlank()){
                if(isToEnableOrNot){
                    mCurWeekStatesFlag = fixedStateFlag
                }
                UserRepo.getInstance().let {
                    val user = it.currentUser()
                    if (user != null) {
                        user.remindDaysFlag = fixedStateFlag
                        user.isEnableReminded = isToEnableOrNot
                        it.saveUser(user)
                    }
                }
                // false, so that mCurWeekStatesFlag is not reset from the just-saved flag. That
                // flag is all zeros after a disable.
                checkOutUserRemindStates(false)
            } else{
                toastCenter(msg)
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        i(msg = "--> onActivityResult() requestCode = $requestCode, resultCode = $resultCode, data = $data")
        val RESULT_CODE = 999
        if(requestCode == RESULT_CODE && Activity.RESULT_OK == resultCode){
            data?.let {
                val selectDaysState = it.getStringExtra("result")
                if(!selectDaysState.isNullOrBlank()) {
                    // Choosing no day turns reminders off: "0000000" gives needReport false, and
                    // reportRemindState sends the all-zero flag. A blank or missing result is
                    // ignored.
                    val needReport = selectDaysState != theNoWeekStateFlag
                    reportRemindState(selectDaysState,needReport)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isHasPer=NotificationPermissionChecker.isEnabled(mContext)
        // permission was off when the view was created and has been granted meanwhile
        if(isHasPer!=nowNotifyPer&&!nowNotifyPer){
            // nowNotifyPer is set only in this branch, so after this it stays true for the life of
            // the view.
            nowNotifyPer = isHasPer
            reportRemindState(mCurWeekStatesFlag, NotificationPermissionChecker.isEnabled(mContext))
        }

    }

}
