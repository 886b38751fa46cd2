/*
 * Lists the platforms bound to the current user as tappable rows, and handles back, sign-out and
 * account deletion. Unbinding asks the server first; only on a blank reply does it drop that
 * register channel's bindings from the stored user and rebuild the rows. Account deletion also
 * removes the user's login history before the shared sign-out path runs. Sign-out calls deleteAll
 * on the user dao, opens the sign-in page and finishes this page.
 */
package com.garnora.chinesia.settings

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garnora.chinesia.R
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.BindPlatformInfos
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import unnamed.NotificationSettingsNavigator
import unnamed.ViewUtils

/**
 * The settings page (the home drawer's "Settings" entry, SettingsEntryActivity): unbind a platform bound to the
 * account, sign out, or delete the account; the last two end on the sign-in page as the only page.
 */
class SettingsView(context: Context) : BaseViewDelegate(context) {

    private val mViewModel: UserViewModel by lazy { getViewModelOfOwner(UserViewModel::class.java) }

    override fun provideVLayoutRes(): Int = R.layout.settings_view

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            bindViewOnClickListener(R.id.ivSettingsBack)
            bindViewOnClickListener(R.id.tvDeleteAccount)
            bindViewOnClickListener(R.id.tvLogOut)
            showBindPlatforms()
        }
    }

    /** a row for each platform bound to the signed-in user; a touch on it unbinds the platform */
    private fun showBindPlatforms() {
        val rows = view<LinearLayout>(unnamed.R.id.llBindPlatforms)
        // Clearing first lets unBind call this again without duplicating rows.
        rows.removeAllViews()
        // No signed-in user, or no bound platforms, leaves the list empty.
        UserRepo.getInstance().currentUser()?.bindPlatforms?.forEach { platform ->
            rows.addView(TextView(mContext).apply {
                text = mContext.getString(unnamed.R.string.settings_unbind_platform, platform.platform)
                setOnClickListener { if (ViewUtils.isValidClick(it)) unBind(platform) }
            })
        }
    }

    private fun unBind(platform: BindPlatformInfos) {
        showLoading()
        mViewModel.unBindPlatform(platform.registerChannel, platform.email, null) { msg ->
            dismissLoading()
            if (msg.isNullOrBlank()) {
                UserRepo.getInstance().currentUser()?.let { user ->
                    user.bindPlatforms?.removeAll { it.registerChannel == platform.registerChannel }
                    UserRepo.getInstance().saveUser(user)
                }
                showBindPlatforms()
            } else {
                toastCenter(msg)
            }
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
                // Sends an empty reason and reason code 0; only a blank reply message counts as
                // deleted.
                mViewModel.deleteAccount("", 0) { msg ->
                    dismissLoading()
                    if (msg.isNullOrBlank()) {
                        // Done before signOut, so the current user's id is read before deleteAll
                        // runs on the user dao.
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
