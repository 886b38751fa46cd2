/*
 * Lets the user switch a daily reminder on or off and choose its time. A toggle in the header and
 * a time row lead to a bottom time picker. The starting state comes from the current user in
 * UserRepo. Every change goes through commitRemindTime, which calls the view model and, when the
 * reply message is blank, updates the views and saves the user. When reminders are switched on, it
 * also writes a daily calendar event, but only once both calendar permissions are held. Permission
 * answers come back to onPermissionResult, which tells the two request codes apart. mCurHour and
 * mCurMinute drive the calendar event, and mCurRemindTime is the time text sent to the server.
 */
package com.garnora.chinesia.settings

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnora.chinesia.R
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.pop.BottomDatePickerPop
import com.quatelix.basiclib.pop.CenterBtnInlineEnsureHintPop
import com.quatelix.basiclib.utils.CalendarEventWriter
import com.quatelix.basiclib.utils.PermissionGuideHelper
import com.quatelix.basiclib.utils.ReqRepo
import unnamed.ViewUtils
import unnamed.KeyValueStorage
import unnamed.NotificationPermissionChecker
import unnamed.ReminderBinding
import unnamed.isTrue
import unnamed.setNavigationBarColor
import unnamed.setStatusBarColor
import unnamed.twoDigits

class ReminderView(context: Context):BaseViewDelegate(context) {
    private var mCalendarEventWriter: CalendarEventWriter?=null
    private var mSelectTimePop: BottomDatePickerPop?=null
    /**
     * The default of 10:00 matches the default value of mCurRemindTime.
     */
    private var mCurMinute: Int=0
    private var mCurHour: Int=10

    private val mViewModel: UserViewModel by lazy {
        getViewModelOfOwner(UserViewModel::class.java)
    }
    private lateinit var mVB: ReminderBinding
    private var mCurRemindTime = "10:00"
    var nowNotifyPer: Boolean=false
    var isHasPer: Boolean=false
    private val theWriteCalendarPerm: String by lazy {
        Manifest.permission.WRITE_CALENDAR
    }
    private val theReadCalendarPerm: String by lazy {
        Manifest.permission.READ_CALENDAR
    }

    /**
     * Permissions asked under reqCodeFirst only refresh the guide when the answer comes back.
     * Permissions asked under reqCodeWrite lead to the calendar event being written.
     */
    private val reqCodeFirst = 999
    private val reqCodeWrite = 888
    override fun onCreateView(container: ViewGroup?, savedInstanceState: Bundle?): View {
        nowNotifyPer=NotificationPermissionChecker.isEnabled(mContext)
        return super.onCreateView(container, savedInstanceState)
    }

    override fun provideVLayoutRes(): Int {
        peekContextAsActivity()?.let {
            it.setStatusBarColor(Color.WHITE)
            it.setNavigationBarColor(Color.WHITE)
        }

        return R.layout.fragment_settings_reminder
    }

    override fun initViews(isInitState: Boolean) {
        if(isInitState) {

            // The guide is shown on the first init and again after each permission result.
            PermissionGuideHelper.showPermissionGuide(mContext)

            mVB = ReminderBinding.bind(rootView)

            val ivBackBtn = mVB.titleBar.backButton

            bindOnClickListener(
                ivBackBtn,
                mVB.remindTimeItem,
            )

            mVB.titleBar.titleText.setText(R.string.reminder_title)

            // The toggle is built in code and has no id, so onClick recognises it by reference
            // through headerBar.aExtraSubView.
            val ivFlagView = ImageView(mContext)
            ivFlagView.setImageResource(R.drawable.selector_rounded_default)
            ivFlagView.setOnClickListener(this)
            ivFlagView.contentDescription = getString(R.string.common_reminders)

            mVB.headerBar.let {
                it.aExtraSubView = ivFlagView
                it.addSubView(ivFlagView) {
                    // A 48dp square fixed to the parent's end edge and centred vertically.
                    width = ViewUtils.dp2px(48); height = width
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
        }
    }

    override fun initDatasAndListeners() {
        super.initDatasAndListeners()
        val curUser = UserRepo.getInstance().currentUser()
        if(curUser != null){
            val isEnable = curUser.isEnableReminded

            mVB.headerBar.aExtraSubView?.let {
                it.isSelected = isEnable
            }

            mVB.remindTimeItem.isEnabled = isEnable

            // The first-visit prompt appears only when reminders are off and the stored flag is
            // still true; a missing flag counts as true. Confirming asks for both calendar
            // permissions under reqCodeFirst.
            if(!isEnable && KeyValueStorage.get("is_first_enter_remind",true)){
               CenterBtnInlineEnsureHintPop.create(mContext,R.string.common_reminders,R.string.common_enable,true).apply{
                   mVB.tvBtnConfirm.setOnClickListener{
                       dismiss()
                       requestWriteCalendar(reqCodeFirst)
                   }
               }
            }

            if(isEnable) {
                // A user with no stored time keeps "10:00".
                mCurRemindTime = curUser.remindTime ?: mCurRemindTime
                // Splits "hour:minute" into its numbers; for example "07:30" gives hour 7 and
                // minute 30.
                mCurRemindTime.split(":").let { mCurHour = it[0].toInt(); mCurMinute = it[1].toInt() }

                mVB.remindTimeItem.tvSubTitleRight.text = mCurRemindTime
            }
        }
        // Cleared after every entry, even when there is no user, so the prompt is shown at most
        // once.
        KeyValueStorage.put("is_first_enter_remind",false)
    }

    override fun onClick(v: View?) {
        if(!ViewUtils.isValidClick(v)) return

        if(mVB.headerBar.aExtraSubView == v){
            // Sends the opposite of the toggle's current state, together with the current time.
            commitRemindTime(!v!!.isSelected, mCurRemindTime)
            return
        }


        when(v?.id){
            mVB.titleBar.backButton.id -> {
                finish()
            }

            mVB.remindTimeItem.id -> showSelectTime()


            // The picker was created with this view as its listener, so its confirm click arrives
            // here. The hour and minute are taken from the picker before the commit, even if the
            // commit later fails.
            R.id.tvEnable -> {
                mSelectTimePop?.dismiss()

                mSelectTimePop?.let {
                    it.dismiss()
                    mCurHour = it.curHour
                    mCurMinute = it.curMinute

                    val time = String.format("%s:%s",
                        mCurHour.twoDigits(),
                        mCurMinute.twoDigits()
                    )
                    commitRemindTime(true, time)
                }
            }
        }
    }


    /**
     * On success the new state goes to the toggle and the time row, the subtitle is hidden when
     * reminders are off, and the user is saved. When enabling, the calendar event is written at
     * once if permissions are held; otherwise it is written later from onPermissionResult. On
     * failure only a toast is shown. The calendar uses mCurHour and mCurMinute, not the remindTime
     * text.
     */
    private fun commitRemindTime(
        isToEnable:Boolean,
        remindTime: String,
    ) {
        showLoading()
        mViewModel.updateRemind(isToEnable, remindTime){ msg ->
            dismissLoading()
            if(msg.isNullOrBlank()){
                mVB.headerBar.aExtraSubView?.let {
                    it.isSelected = isToEnable
                }

                mVB.remindTimeItem.isEnabled = isToEnable

                mVB.remindTimeItem.tvSubTitleRight.text = remindTime
                mVB.remindTimeItem.tvSubTitleRight.visibility = if (isToEnable) View.VISIBLE else View.GONE

                mCurRemindTime = remindTime
                val user = UserRepo.getInstance().currentUser()
                user?.isEnableReminded = isToEnable
                user?.remindTime = remindTime
                user?.let { UserRepo.getInstance().saveUser(it) }

                if(isToEnable){
                    if(requestWriteCalendar(reqCodeWrite)) {
                        toWriteCalendarData()
                    }
                }
            }else{
                toastCenter(msg)
            }
        }
    }

    /**
     * Returns true only when both permissions are already held. Otherwise it asks for them and
     * returns false, so the caller waits for onPermissionResult.
     */
    private fun requestWriteCalendar(reqCode: Int):Boolean {
        if(isHasPermission(theWriteCalendarPerm) && isHasPermission(theReadCalendarPerm)){
            return true
        } else{
            reqPermissions(reqCode,theWriteCalendarPerm,theReadCalendarPerm)
        }
        return false
    }

    /**
     * The picker is created on the first tap and reused on later taps.
     */
    private fun showSelectTime() {
        mSelectTimePop?.let {
            it.show()
        } ?: kotlin.run {
            val pop = BottomDatePickerPop.create(mContext,R.string.reminder_select_time,listener = this)
            mSelectTimePop = pop
            pop?.configure(false, true)
        }
    }

    /**
     * A single writer is created on the first call and reused after that.
     */
    private fun toWriteCalendarData(){
        var curW = mCalendarEventWriter
        if(curW == null){
            curW = CalendarEventWriter(getString(R.string.app_name), getString(R.string.description_reminder))
            mCalendarEventWriter = curW
        }

        // daily recurring calendar event at the chosen time
        curW
            ?.setHour(mCurHour)
            ?.setMinute(mCurMinute)
            ?.setRecurrenceRule("FREQ=DAILY")
            ?.save(true)
    }

    override fun onPermissionResult(reqCode: Int, permissionStates: Map<String, Boolean>) {
        super.onPermissionResult(reqCode, permissionStates)
        // Permissions asked on the first visit only refresh the guide; they never write an event.
        if(reqCode == reqCodeFirst){
            PermissionGuideHelper.showPermissionGuide(mContext)
            return
        }
        val isGrantedWrite = permissionStates[theWriteCalendarPerm]
        val isGrantedRead = permissionStates[theReadCalendarPerm]
        // The event is written only when both calendar permissions come back as granted.
        if(isGrantedWrite.isTrue() && isGrantedRead.isTrue()){
            PermissionGuideHelper.showPermissionGuide(mContext)
            toWriteCalendarData()
        }
    }

    override fun onResume() {
        super.onResume()
        isHasPer=NotificationPermissionChecker.isEnabled(mContext)
        // When notification permission was turned on since the last check, the setting is reported
        // through ReqRepo. nowNotifyPer is then updated on every resume.
        if(isHasPer!=nowNotifyPer&&!nowNotifyPer){
            ReqRepo.getInstance().reportNotifySetting(true,"1111111",true)
        }
        nowNotifyPer=isHasPer

    }


}
