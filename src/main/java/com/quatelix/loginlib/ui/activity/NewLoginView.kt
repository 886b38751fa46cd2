/*
 * Offers the first sign-in choices: email and phone open their step pages with nothing prefilled,
 * and google or line go through the ThirdPartyLogin singleton. A platform result reaches this page
 * through an observer on the singleton's live data. The page registers that observer on the first
 * platform tap and removes it when the host finishes. A successful platform token is then
 * exchanged through LoginViewModel.loginByThirdParty. The file also holds enterApp, which every
 * sign-in step calls with the server's answer.
 */
package com.quatelix.loginlib.ui.activity

import android.content.Context
import android.view.View
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.UserInitData
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.login.ThirdPartyLogin
import com.quatelix.loginlib.R
import com.quatelix.loginlib.viewmodel.LoginViewModel
import unnamed.NotificationSettingsNavigator
import unnamed.ThirdPartyLoginResult
import androidx.lifecycle.Observer

/** The sign-in page of a new install: sign in with an email, a phone number, or a platform's account. */
class NewLoginView(context: Context) : BaseViewDelegate(context) {

    companion object Enter {
        private const val EXTRA_FROM_HISTORY = "fromHistory"
        /**
         * ThirdPartyLogin keeps this code as pending and only treats a cancelled result carrying
         * it as a cancelled sign-in.
         */
        private const val CODE_PLATFORM_LOGIN = 101

        /** [isFromHistory]: opened from the login history, which back returns to */
        fun start(context: Context, isFromHistory: Boolean) {
            CommonViewDelegateActivity.newIntent(context, NewLoginView::class.java, true)
                .putExtra(EXTRA_FROM_HISTORY, isFromHistory)
                .start(context)
        }
    }

    private val mViewModel: LoginViewModel by lazy { getViewModelOfOwner(LoginViewModel::class.java) }

    /**
     * Stays null until the first platform tap, so that the cleanup in onHostFinish has nothing to
     * remove if no platform was tried.
     */
    private var mObserverOfLogin: Observer<*>? = null

    override fun provideVLayoutRes(): Int = R.layout.new_login_view

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            paddingStatusBarHeight()
            // A null intent compares false here, so the back arrow is hidden by default.
            val fromHistory = mDataIntent?.getBooleanExtra(EXTRA_FROM_HISTORY, false) == true
            view<View>(R.id.ivHeadBack).visibility = if (fromHistory) View.VISIBLE else View.GONE
            bindOnClickListener(
                view(R.id.ivHeadBack), view(R.id.tvEmailLogin), view(R.id.tvPhoneLogin),
                view(R.id.tvGoogleLogin), view(R.id.tvLineLogin)
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivHeadBack -> finish()
            R.id.tvEmailLogin -> EmailLoginStepView.Enter.start(mContext, null)
            R.id.tvPhoneLogin -> PhoneLoginStepView.Enter.start(mContext, null)
            R.id.tvGoogleLogin -> loginByPlatform("google")
            R.id.tvLineLogin -> loginByPlatform("line")
        }
    }

    /**
     * Every result is handed on, and ThirdPartyLogin ignores those that do not match its pending
     * request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ThirdPartyLogin.instance.onActivityResult(requestCode, resultCode, data)
    }

    override fun onHostFinish() {
        super.onHostFinish()
        mObserverOfLogin?.let { ThirdPartyLogin.removeObserver(it) }
    }

    private fun loginByPlatform(platform: String) {
        // The observer is registered only once, so repeated taps reuse it instead of delivering
        // each result twice.
        if (mObserverOfLogin == null) {
            mObserverOfLogin = observeLiveData(ThirdPartyLogin.instance.loginLiveData()) {
                // The null that reset posts is skipped. Resetting after handling keeps a later
                // observer from getting the same result again.
                if (it != null) {
                    onPlatformLoginResult(it)
                    ThirdPartyLogin.instance.reset()
                }
            }
        }
        // If the context is not an Activity and this is null, login returns without posting
        // anything.
        ThirdPartyLogin.instance.login(peekContextAsActivity(), platform, CODE_PLATFORM_LOGIN)
    }

    private fun onPlatformLoginResult(result: ThirdPartyLoginResult) {
        // An error is checked before the cancel flag, so a result that has both shows the failure
        // message.
        when {
            result.error != null -> toastCenter(LanguageR.string.hint_login_fail)
            result.isCancelled -> toastCenter(LanguageR.string.hint_cancel_login)
            else -> {
                showLoading()
                // The code argument is always empty for a platform sign-in. The platform name also
                // becomes the answer's loginPlatformType when the server gives none.
                mViewModel.loginByThirdParty(result.platform, result.accessToken, "", result.extra) { data, msg ->
                    dismissLoading()
                    if (data != null) enterApp(data) else toastCenter(msg ?: getString(LanguageR.string.hint_login_fail))
                }
            }
        }
    }
}

/** A sign-in's answer: stored as the current user and in the login history, then the survey pages or home. */
internal fun BaseViewDelegate.enterApp(data: UserInitData) {
    val userRepo = UserRepo.getInstance()
    // The answer is stored before the sign-in page closes and before the next page opens. If
    // showSurveyPageIdsStr is null or empty, the app goes straight home.
    userRepo.saveUserInitData(data)
    userRepo.setCurrentUser(data.convertToUser()).subscribe()
    finish()
    if (!data.showSurveyPageIdsStr.isNullOrEmpty()) {
        NotificationSettingsNavigator.toSurveyPage()
    } else {
        NotificationSettingsNavigator.toHomePage()
    }
}
