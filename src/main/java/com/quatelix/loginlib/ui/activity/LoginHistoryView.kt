/*
 * Shows the saved login history as a list so the user can pick an account and sign in again.
 * initDatasAndListeners loads the history from UserRepo, sorts it newest first, adds a blank row
 * for choosing another login method, and passes the list to the adapter. With no history, it opens
 * the login page and closes this one. Tapping an entry either reuses its stored token, opens the
 * phone or email login step, or starts a third-party login whose result arrives through a LiveData
 * observer. That observer is registered once and removed when the host finishes.
 */
package com.quatelix.loginlib.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.UserInitData
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.login.LoginException
import com.quatelix.login.ThirdPartyLogin
import com.quatelix.loginlib.R
import com.quatelix.loginlib.viewmodel.LoginViewModel
import unnamed.AppUpdateChecker
import unnamed.LoginHistoryAdapter
import unnamed.LoginHistoryViewBinding
import unnamed.NotificationSettingsNavigator
import unnamed.ThirdPartyLoginResult
import androidx.lifecycle.Observer
import unnamed.setSystemBarsStyle

/**
 * 登录记录列表页面
 *
 */
class LoginHistoryView(context: Context) : BaseViewDelegate(context),
    OnItemClickListener {

    companion object {
        /**
         * Request code for the manage-history screen. onActivityResult reloads the list only for
         * this code with RESULT_OK, and passes every other code to ThirdPartyLogin.
         */
        private const val CODE_MANAGE = 999
    }

    private val mAdapter: LoginHistoryAdapter by lazy {
        createAdapter()
    }

    /**
     * Cleared when a phone login step starts and set again in onResume. Third-party login events
     * are handled only while it is true.
     */
    private var mIsStillCurPage = true

    private val mViewModel: LoginViewModel by lazy {
        createViewModel()
    }

    /**
     * Makes sure the default current user is picked only on the first load, not on reloads after
     * the manage screen returns.
     */
    private var mIs1stInit = true // 是否首次initDatas

    /**
     * Kept so initThirdPlatformLoginMode registers at most one observer and onHostFinish can
     * remove it.
     */
    private var mObserverOfLogin: Observer<*>? = null

    // 上次登录的userId
    private var mLastLoginUserId = ""

    private lateinit var mVB: LoginHistoryViewBinding

    override fun provideVLayoutRes(): Int {
        // The system bar style is applied when the layout is requested, and only if the context is
        // an Activity.
        peekContextAsActivity()?.let {
            it.setSystemBarsStyle(true, true, true, true, false)
        }
        return R.layout.login_history_view
    }

    override fun initDatasAndListeners() {
        val userRepo = UserRepo.getInstance()
        val users = userRepo.getLoginHistory()
        // A single entry needs no sorting. A null list is handled by the next check, which leaves
        // the page.
        if (users != null && users.size > 1) {
            users.sortWith(LoginTimeComparator())
        }
        // With no history there is nothing to choose, so the user goes to the login page and this
        // page closes.
        if (users.isNullOrEmpty()) {
            NotificationSettingsNavigator.toLoginPage(false, false);
            finish();
            return
        }
        mAdapter.apply {
            if(mIs1stInit) {
                mIs1stInit = false
                // If no current user is set, the newest login becomes current. For example, with
                // login times 300 and 100, the entry with 300 sits at index 0 and is picked.
                if (userRepo.getCurrentUserId() == null) {
                    val lastLoginA = users.getOrNull(0)
                    userRepo.setCurrentUserId(lastLoginA?.userId)
                }
            }
            setCurrentUserId(userRepo.getCurrentUserId())
            // Appends a blank row at the end. onItemClick treats a row with a null or empty userId
            // as the choice to log in another way.
            users.add(UserInitData())
            setList(users)
        }
        // 检查app更新
        AppUpdateChecker.sendEvent("checkAppUpdate")
    }

    override fun initViews(isInitState: Boolean) {
        // Binding and listeners are set up only on the initial call, so later calls do not bind
        // them again.
        if (isInitState) {
            paddingStatusBarHeight()
            mVB = LoginHistoryViewBinding.bind(rootView)
            mAdapter.apply {
                setOnItemClickListener(this@LoginHistoryView)
            }
            mVB.apply {
                editButton.apply {
                    // Keeps the existing paint flags and adds an underline.
                    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
                bindOnClickListener(arrayOf(editButton, cancelButton))
                recyclerView.apply {
                    layoutManager = LinearLayoutManager(mContext)
                    adapter = mAdapter
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CODE_MANAGE) {
            if (resultCode == Activity.RESULT_OK) {
                initDatasAndListeners()
            }
        } else {
            // Any other request code is logged and passed to ThirdPartyLogin, including code 101
            // used by the third-party login started in handleLogin.
            i(msg = "--> onActivityResult() requestCode = $requestCode,resultCode = $resultCode,data = $data")
            ThirdPartyLogin.instance.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens the manage screen for a result. A RESULT_OK return reloads the list through
            // onActivityResult.
            mVB.editButton.id -> {
                // 编辑
                CommonViewDelegateActivity.newIntent(
                    mContext,
                    ManageLoginHistoryView::class.java,
                    true
                ).startForResult(mContext, CODE_MANAGE)
            }

            // Leaves edit mode in both the adapter and the layout.
            mVB.cancelButton.id -> {
                // 完成
                mAdapter.setEditMode(false)
                enterOrExitEditMode(false)
            }
        }
    }

    override fun onHostFinish() {
        super.onHostFinish()
        mObserverOfLogin?.let {
            ThirdPartyLogin.removeObserver(it)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdapter.getItem(position)
        // The clear icon removes the account from stored history and removes the row at the same
        // position, without reloading the list.
        if (view.id == R.id.ivClear) {
            // 删除该条账号记录
            UserRepo.getInstance().removeLoginHistory(item.account)
            mAdapter.removeAt(position)
        } else {
            if (item.userId.isNullOrEmpty()) {
                // 选择其它登录
                NewLoginView.Enter.start(mContext,true)
            } else {
                handleLogin(item)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mIsStillCurPage = true
    }

    /**
     * True enters edit mode: it hides the normal and hint bars, shows the cancel and delete
     * buttons, and anchors the list between them. False restores the normal layout, with the list
     * between hintBar and editButton.
     */
    private fun enterOrExitEditMode(isToEnterOrExit: Boolean) {
        // 进入/退出编辑模式
        mVB.apply {
            normalBar.visibility = if (isToEnterOrExit) View.GONE else View.VISIBLE
            hintBar.visibility = if (isToEnterOrExit) View.GONE else View.VISIBLE
            editButton.visibility = if (isToEnterOrExit) View.INVISIBLE else View.VISIBLE
            cancelButton.visibility = if (isToEnterOrExit) View.VISIBLE else View.GONE
            deleteButton.visibility = if (isToEnterOrExit) View.VISIBLE else View.GONE

            // The params are edited in place and then assigned back, so the view takes up the new
            // constraints.
            recyclerView.layoutParams = (recyclerView.layoutParams as ConstraintLayout.LayoutParams).apply {
                if (isToEnterOrExit) {
                    bottomToTop = cancelButton.id
                    topToBottom = deleteButton.id
                } else {
                    bottomToTop = editButton.id
                    topToBottom = hintBar.id
                }
            }
        }
    }

    private fun createAdapter(): LoginHistoryAdapter {
        return LoginHistoryAdapter()
    }

    private fun createViewModel(): LoginViewModel {
        return getViewModelOfOwner(LoginViewModel::class.java)
    }

    private fun handleLogin(item: UserInitData) {
        // A stored token lets the entry sign in without asking again. It is saved as the current
        // user, then the page closes and navigates on.
        if (!item.token.isNullOrEmpty()) {
            val userRepo = UserRepo.getInstance()
            userRepo.saveUserInitData(item)
            val showSurvey = item.showSurveyPageIdsStr
            userRepo.setCurrentUser(item.convertToUser()).subscribe()
            finish()
            // Goes to the survey page when the entry lists survey page ids, and to the home page
            // otherwise.
            if (!showSurvey.isNullOrEmpty()) {
                NotificationSettingsNavigator.toSurveyPage()
            } else {
                NotificationSettingsNavigator.toHomePage()
            }
            return
        }
        val loginPlatformType = item.loginPlatformType
        if (loginPlatformType == "phone") {
            // Only the phone path clears the flag, so third-party events are ignored until
            // onResume. The email path leaves it set.
            mIsStillCurPage = false
            PhoneLoginStepView.Enter.start(
                mContext,
                item.account
            )
        } else if (loginPlatformType == "email") {
            EmailLoginStepView.Enter.start(
                mContext,
                item.account
            )
        } else {
            // The observer is registered before the login starts so that the result event is
            // received.
            initThirdPlatformLoginMode()
            ThirdPartyLogin.instance.login(
                peekContextAsActivity(),
                loginPlatformType,
                101
            )
        }
    }

    private fun handlePlatfromLoginResult(result: ThirdPartyLoginResult?) {
        if (result == null) return
        if (result.error != null) {
            dismissLoading()
            var hintRes: Int = LanguageR.string.hint_login_fail
            val err: Exception = result.error!!
            // Error code -100 gets the hint about a missing WeChat app. Any other error gets the
            // generic login-failure hint.
            if (err is LoginException && err.errCode == -100) {
                hintRes = LanguageR.string.hint_no_wechat_app;
            }
            toastCenter(hintRes);
            return
        }
        // Errors are checked first, so a result carrying an error shows the failure toast even if
        // it is also marked cancelled.
        if (result.isCancelled) {
            toastCenter(LanguageR.string.hint_cancel_login)
            return
        }
        showLoading()
        // Passes the platform, access token, an empty string and the extra data. The callback
        // hands the returned data to handleLoginData, which dismisses the loading shown above.
        mViewModel.loginByThirdParty(
            result.platform,
            result.accessToken,
            "",
            result.extra
        ) { data, _ ->
            handleLoginData(data)
        }
    }

    private fun initThirdPlatformLoginMode() {
        if (mObserverOfLogin == null) {
            // The value returned by observeLiveData is kept as the observer that onHostFinish
            // removes.
            mObserverOfLogin = observeLiveData(ThirdPartyLogin.instance.loginLiveData()) {
                onThirdPartyLoginEvent(it)
            }
        }
    }

    /**
     * Null data means failure: a toast is shown and the page stays open for another try.
     */
    private fun handleLoginData(data: UserInitData?) {
        dismissLoading()
        if (data != null) {
            val user = data.convertToUser()
            val userRepo = UserRepo.getInstance()
            userRepo.saveUserInitData(data)
            userRepo.setCurrentUser(user).subscribe()
            //登录成功，关闭页面
            finish()
            if (!data.showSurveyPageIdsStr.isNullOrEmpty()) {
                NotificationSettingsNavigator.toSurveyPage()
            } else {
                NotificationSettingsNavigator.toHomePage()
            }
        } else {
            toastCenter(LanguageR.string.hint_login_fail)
        }
    }

    private fun onThirdPartyLoginEvent(nx: ThirdPartyLoginResult?) {
        if (nx != null && mIsStillCurPage) {
            handlePlatfromLoginResult(nx)
            // ThirdPartyLogin is reset only after an event is handled here. Events that arrive
            // while the page is not current are neither handled nor reset.
            ThirdPartyLogin.instance.reset()
        }
    }
}
