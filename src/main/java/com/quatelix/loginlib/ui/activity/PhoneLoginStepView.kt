/*
 * Shows the shared step layout as a phone sign-in: the account field takes a phone number on a
 * phone keyboard, and the secret field takes the texted code on a number keyboard. The send-code
 * button asks LoginViewModel to text a code. The sign-in button sends the number and code to
 * loginByPhone and, on success, goes on to enterApp.
 */
package com.quatelix.loginlib.ui.activity

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.EditText
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.loginlib.R
import com.quatelix.loginlib.viewmodel.LoginViewModel

/** Sign-in with a phone number and the code texted to it. */
class PhoneLoginStepView(context: Context) : BaseViewDelegate(context) {

    companion object Enter {
        const val EXTRA_ACCOUNT = "account"

        /** [account]: the phone number to fill in (from the login history), or null */
        fun start(context: Context, account: String?) {
            CommonViewDelegateActivity.newIntent(context, PhoneLoginStepView::class.java, true)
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
                setHint(LanguageR.string.inputPhoneNumber)
                inputType = InputType.TYPE_CLASS_PHONE
                setText(mDataIntent?.getStringExtra(EXTRA_ACCOUNT).orEmpty())
            }
            view<EditText>(R.id.etSecret).apply {
                setHint(LanguageR.string.hint_input_verify_code)
                inputType = InputType.TYPE_CLASS_NUMBER
            }
            // Both buttons go to onClick, which tells them apart by id.
            bindOnClickListener(view(R.id.tvSendCode), view(R.id.tvLogin))
        }
    }

    override fun onClick(v: View?) {
        // The phone number is read before the button is known, so an empty number makes both
        // buttons do nothing.
        val phone = view<EditText>(R.id.etAccount).text.toString().trim()
        if (phone.isEmpty()) return
        when (v?.id) {
            // A null message means the code was sent, so send_suc is shown. A non-blank message is
            // the server's reply and is shown as it is.
            R.id.tvSendCode -> mViewModel.sendSmsCode(phone) { msg ->
                toastCenter(msg.takeUnless { it.isNullOrBlank() } ?: getString(LanguageR.string.send_suc))
            }

            R.id.tvLogin -> {
                val code = view<EditText>(R.id.etSecret).text.toString().trim()
                // An empty code after trimming stops the sign-in without a message.
                if (code.isEmpty()) return
                showLoading()
                // The loading indicator is dismissed on both outcomes. A null or blank message
                // falls back to hint_login_fail.
                mViewModel.loginByPhone(phone, code) { data, msg ->
                    dismissLoading()
                    if (data != null) enterApp(data) else toastCenter(msg.takeUnless { it.isNullOrBlank() } ?: getString(LanguageR.string.hint_login_fail))
                }
            }
        }
    }
}
