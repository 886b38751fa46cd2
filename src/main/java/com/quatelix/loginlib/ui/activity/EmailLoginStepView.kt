/*
 * Shows the shared step layout as an email sign-in: the account field takes the email, which the
 * start intent may prefill, the secret field takes the password, and the code button is hidden. A
 * tap on sign-in sends both to LoginViewModel.loginByEmail behind a loading indicator, and a
 * returned UserInitData goes on to enterApp.
 */
package com.quatelix.loginlib.ui.activity

import android.content.Context
import android.view.View
import android.widget.EditText
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.loginlib.R
import com.quatelix.loginlib.viewmodel.LoginViewModel

/** Sign-in with an email address and its password. */
class EmailLoginStepView(context: Context) : BaseViewDelegate(context) {

    companion object Enter {
        const val EXTRA_ACCOUNT = "account"

        /** [account]: the email to fill in (from the login history), or null */
        fun start(context: Context, account: String?) {
            CommonViewDelegateActivity.newIntent(context, EmailLoginStepView::class.java, true)
                .putExtra(EXTRA_ACCOUNT, account)
                .start(context)
        }
    }

    private val mViewModel: LoginViewModel by lazy { getViewModelOfOwner(LoginViewModel::class.java) }

    override fun provideVLayoutRes(): Int = R.layout.login_step_view

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            paddingStatusBarHeight()
            view<EditText>(R.id.etAccount).apply {
                setHint(LanguageR.string.enter_email_address)
                // A missing or null extra leaves the field empty rather than failing.
                setText(mDataIntent?.getStringExtra(EXTRA_ACCOUNT).orEmpty())
            }
            view<EditText>(R.id.etSecret).setHint(R.string.login_password)
            // The layout is shared with the phone step, and an email sign-in needs no texted code.
            view<View>(R.id.tvSendCode).visibility = View.GONE
            bindOnClickListener(view(R.id.tvLogin))
        }
    }

    override fun onClick(v: View?) {
        if (v?.id != R.id.tvLogin) return
        // The email is trimmed but the password is kept as typed, so spaces in it count.
        val email = view<EditText>(R.id.etAccount).text.toString().trim()
        val password = view<EditText>(R.id.etSecret).text.toString()
        // If either field is empty, the tap does nothing and shows no message.
        if (email.isEmpty() || password.isEmpty()) return
        showLoading()
        // The callback dismisses the loading indicator on both outcomes. A null, empty or blank
        // server message falls back to hint_login_fail.
        mViewModel.loginByEmail(email, password) { data, msg ->
            dismissLoading()
            if (data != null) enterApp(data) else toastCenter(msg.takeUnless { it.isNullOrBlank() } ?: getString(LanguageR.string.hint_login_fail))
        }
    }
}
