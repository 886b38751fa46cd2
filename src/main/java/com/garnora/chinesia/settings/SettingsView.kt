package com.garnora.chinesia.settings

import android.content.Context
import android.view.View
import com.garnora.chinesia.R
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import unnamed.NotificationSettingsNavigator
import unnamed.ViewUtils

/**
 * The settings page (the home drawer's "Settings" entry, SettingsEntryActivity): sign out, or delete the
 * account; either ends on the sign-in page as the only page.
 */
class SettingsView(context: Context) : BaseViewDelegate(context) {

    private val mViewModel: UserViewModel by lazy { getViewModelOfOwner(UserViewModel::class.java) }

    override fun provideVLayoutRes(): Int = R.layout.settings_view

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            bindViewOnClickListener(R.id.ivSettingsBack)
            bindViewOnClickListener(R.id.tvDeleteAccount)
            bindViewOnClickListener(R.id.tvLogOut)
        }
    }

    override fun onClick(v: View?) {
        if (!ViewUtils.isValidClick(v)) {
            return
        }
        when (v?.id) {
            R.id.ivSettingsBack -> finish()
            R.id.tvLogOut -> signOut()
            R.id.tvDeleteAccount -> {
                showLoading()
                mViewModel.deleteAccount("", 0) { msg ->
                    dismissLoading()
                    if (msg.isNullOrBlank()) {
                        UserRepo.getInstance().deleteLoginHistory(UserRepo.getInstance().currentUser()?.userId)
                        signOut()
                    } else {
                        toastCenter(msg)
                    }
                }
            }
        }
    }

    private fun signOut() {
        UserRepo.userDao.deleteAll(null)
        NotificationSettingsNavigator.toLoginPage(true, true)
        finish()
    }
}
