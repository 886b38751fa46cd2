/*
 * Shows the about screen. It tints the system bars, binds the layout once, and routes taps on the
 * header back button, the agreement and policy links and the surveys row to either closing the
 * screen or opening web pages. The header title is also a hidden entry point: taps are counted in
 * mClickCount, and once the count reaches its limit each further tap launches
 * AppInnerSettingsView.
 */
package com.garnora.chinesia.ui

import android.content.Context
import android.view.View
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.mvx.v.CommonWebViewPage
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.basiclib.utils.UrlUtils
import com.garnora.chinesia.R
import unnamed.ViewUtils
import unnamed.AboutAppViewBinding
import unnamed.AppConfig
import unnamed.setNavigationBarColor
import unnamed.setStatusBarColor
import unnamed.setViewEnabled

/**
 * 关于应用界面
 */
class AboutAppView(context: Context) : BaseViewDelegate(context) {

    /**
     * Title taps so far; it stops rising at 19 and is never reset while this view lives.
     */
    private var mClickCount = 0

    private lateinit var mVB:AboutAppViewBinding

    override fun provideVLayoutRes(): Int {
        // 状态栏和导航栏都使用导航栏颜色
        peekContextAsActivity()?.run {
            // Both bars take the host activity's navigation bar colour; nothing is tinted when the
            // context is not an activity.
            val color = mNavigationBarColor
            setStatusBarColor(color)
            setNavigationBarColor(color)
        }
        return R.layout.about_app_view
    }

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            // Binding and listeners are set up only on the first call, and rootView must already
            // exist at this point.
            mVB=AboutAppViewBinding.bind(rootView!!)

            bindOnClickListener(mVB.vSimpleHeader.ivLeft,mVB.tvUserAgreement,mVB.tvPrivacyPolicy,mVB.clSurveys)

            mVB.vSimpleHeader.tvTitleText.setText(R.string.userInfo)
            mVB.vSimpleHeader.ivRight.visibility=View.VISIBLE

            mVB.tvAppVersion.text = AppConfig.appVersionName
            setViewEnabled(mVB.vSimpleHeader.tvTitleText,false)
            mVB.vSimpleHeader.tvTitleText.setOnClickListener(this)
        }

        // This runs on every call, not just the first, so the surveys row always follows the
        // current LogUtils setting.
        mVB.clSurveys.visibility = if (LogUtils.isSurveysEnabled()) View.VISIBLE else View.GONE
        mVB.vPlaceholder.visibility = View.INVISIBLE
    }

    override fun onClick(v: View?) {
        if (ViewUtils.isValidClick(v)) {
            v?.apply {
                when (id) {

                    mVB.vSimpleHeader.ivLeft.id -> {
                        finish()
                    }
                    mVB.vSimpleHeader.tvTitleText.id -> {
                        // Taps 1 to 19 raise the count from 0 to 19. The 20th tap sees 19 and
                        // opens the settings page, and so does every tap after it.
                        if (mClickCount >= 19) {
                            // 连续点击标题20次后打开隐藏的应用内部设置页面
                            CommonViewDelegateActivity.launch(mContext, AppInnerSettingsView::class.java)
                        } else {
                            mClickCount++
                        }
                    }

                    mVB.tvUserAgreement.id->{
                        // Each link resolves its path with UrlUtils.buildH5Url and opens it in the
                        // shared web view page.
                        CommonWebViewPage.open(mContext, UrlUtils.buildH5Url("h5/userAgreement/index.html?lang="))
                    }

                    mVB.tvPrivacyPolicy.id->{
                        CommonWebViewPage.open(mContext, UrlUtils.buildH5Url("h5/policy/index.html?lang="))
                    }

                    mVB.clSurveys.id ->{
                        CommonWebViewPage.open(mContext, UrlUtils.buildH5Url("h5/questionnaire/?lang="),title = getString(R.string.appSurveysStr), bgColor = -264201)
                    }
                }
            }
        }
    }
}
