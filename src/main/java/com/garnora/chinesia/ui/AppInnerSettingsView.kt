/*
 * Hidden settings page that flips the environment, logging and channel values held in AppConfig
 * and LogUtils. It shows each current value as the subtitle of its row. Each tap changes a value
 * and then calls the matching effect method, and initDatasAndListeners fills all three labels from
 * the current state.
 */
package com.garnora.chinesia.ui

import android.content.Context
import android.view.View
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.login.LoginInfoStorage
import com.garnora.chinesia.R
import unnamed.AnalyticsSwitch
import unnamed.AppConfig
import unnamed.AppInnerSettingsViewBinding
import unnamed.KeyValueStorage
import unnamed.SdkManagerHolder

class AppInnerSettingsView(context: Context) : BaseViewDelegate(context) {

    private lateinit var mVB:AppInnerSettingsViewBinding

    override fun provideVLayoutRes(): Int {
        return R.layout.app_inner_settings_view
    }

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            mVB=AppInnerSettingsViewBinding.bind(rootView!!)
            mVB.vSettingsHeader.tvTitleText.text = "内部设置"
            bindOnClickListener(mVB.tvAppEnvSetting,mVB.tvAppLogSetting,mVB.tvAppChannelSetting,mVB.vSettingsHeader.ivLeft)
            // Shows the version name followed by a fixed number and, on a second line, a fixed
            // suffix.
            mVB.tvAppVersion.tvSubTitleRight.text = "%s(%s)%s".format(AppConfig.appVersionName, 171, "\n08-20_20-50")
            rootView?.fitsSystemWindows = true
        }
    }

    override fun initDatasAndListeners() {
        effectAppEnvState()
        effectAppLogState()
        effectAppChannel()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            mVB.vSettingsHeader.ivLeft.id -> {
                finish()
            }

            mVB.tvAppEnvSetting.id -> {
                // 切换应用环境
                val isDebug = !AppConfig.isDebugEnv
                // The new value is written to KeyValueStorage under isDebugEnv2 as well as to
                // AppConfig.
                KeyValueStorage.putBoolean("isDebugEnv2", isDebug)
                AppConfig.isDebugEnv = isDebug
                effectAppEnvState()
            }
            mVB.tvAppLogSetting.id -> {

                // 切换App日志
                with(LogUtils) { setEnable(!isEnable()) }
                AnalyticsSwitch.setEnable(true)
                LoginInfoStorage.setToastDebugInfoEnable(true)
                SdkManagerHolder.companion.getInstance().setEnabled(true)
                effectAppLogState()
                KeyValueStorage.putBoolean("isLogEnable", true)
            }

            mVB.tvAppChannelSetting.id -> {
                // 切换渠道
                AppConfig.appChannel = if ("google" == AppConfig.appChannel)
                    "xiaomi"
                else {
                    "google"
                }
                effectAppChannel()
            }

        }
    }

    private fun effectAppEnvState() {
        mVB.tvAppEnvSetting.tvSubTitleRight.text = if (AppConfig.isDebugEnv) "测试环境" else "正式环境"
    }

    private fun effectAppLogState() {
        mVB.tvAppLogSetting.tvSubTitleRight.text = if (LogUtils.isEnable()) "开启" else "关闭"
    }

    private fun effectAppChannel() {
        mVB.tvAppChannelSetting.tvSubTitleRight.text = AppConfig.appChannel
    }
}
