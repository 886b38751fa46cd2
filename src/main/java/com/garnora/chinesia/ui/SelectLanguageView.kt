/*
 * Shows the selectable app languages and switches the app to the one the user picks. Entries come
 * from LoginViewModel: loadDatas asks it to load the country list, and its callback runs
 * buildLanguageList, which hands the result to the list base class. provideAdapter marks the
 * current language before the list is shown. mIsInIndependentPage chooses between two flows: on
 * its own page a tap switches the language and closes the page, while embedded a tap only records
 * the item and choose_it_view applies it and notifies mOutSideClickListener. That flag is read in
 * initViews, provideVLayoutRes and the click handlers, so it must be set before the views are
 * built.
 */
package com.garnora.chinesia.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.model.CountryInfosData
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.basiclib.widget.HomeTabsSwitcherHelper
import com.quatelix.languagelib.LanguageManager
import com.quatelix.loginlib.viewmodel.LoginViewModel
import com.garnora.chinesia.R
import java.util.Locale
import unnamed.AppLocale
import unnamed.LanguageAdapter
import unnamed.LanguageConfig
import unnamed.ViewUtils
import unnamed.setNavigationBarColor
import unnamed.setStatusBarColor

class SelectLanguageView(
    context: Context
) : CommonListViewDelegate<CountryInfosData>(context) {
    /**
     * Called only in embedded mode, after choose_it_view has applied the recorded language, with
     * the clicked view.
     */
    var mOutSideClickListener: View.OnClickListener? = null

    // 默认为独立页面的使用方式
    var mIsInIndependentPage: Boolean = true

    /**
     * Lazily created; the first access is usually provideAdapter, which also marks the current
     * language.
     */
    private val mAdapter: LanguageAdapter by lazy { createAdapter() }

    private fun buildLanguageList() {
        val countryInfoList = mViewModel.getCountryList()
        // A null list is reported with the "load fail" message and null data; any list, even an
        // empty one, is reported with an empty message.
        val emsg = if (countryInfoList == null) {
            "load fail"
        } else {
            ""
        }
        // 非调试环境下仅保留可见的语言条目
        val dstList = if (LogUtils.isDebug()) {
            countryInfoList
        } else {
            countryInfoList?.filter { it.isVisible }
        }
        handleLoadDataResult(1, dstList, emsg)
    }

    private fun createAdapter(): LanguageAdapter = LanguageAdapter()

    override fun provideAdapter(): BaseQuickAdapter<*, *> {
        // 语言码 "in" 统一按 "id" 处理
        val _dirtyLanguageCode = LanguageManager.currentMode().languageCode
        val languageCode = if ("in" == _dirtyLanguageCode) "id" else _dirtyLanguageCode
        mAdapter.markSelected(languageCode)
        return mAdapter
    }

    private fun createViewModel(): LoginViewModel {
        return getViewModelOfOwner(LoginViewModel::class.java)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast throws if the item is not a CountryInfosData. In embedded mode this only
        // records the item; nothing is applied until choose_it_view is clicked.
        val item = mAdapter.getItem(position) as CountryInfosData
        mAdapter.theItemClicked(position, false)
        mCurSelectedItem = item
        if (mIsInIndependentPage) {
            // The flag is set before the switch and finish, and only on the independent page.
            HomeTabsSwitcherHelper.Helper.sIsLanguageChanged = true
            switchLanguage()
            finish()
        }
    }

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            // The independent page gets a white background, a visible back button, a title and the
            // submit container, and hides choose_it_view. Embedded mode only binds choose_it_view,
            // leaving the rest of the layout as inflated.
            if (mIsInIndependentPage) {
                rootView?.setBackgroundColor(0xFFFFFFFF.toInt())
                (bindViewOnClickListener(
                    R.id.back_button_panel
                ) as ImageView).let {
                    it.setImageResource(R.drawable.ic_nav_back)
                    it.visibility = View.VISIBLE
                }

                view<TextView>(R.id.title_view).setText(R.string.language_settings)
                view<View>(R.id.choose_it_view).visibility = View.GONE
                view<View>(R.id.submit_container).visibility = View.VISIBLE
            } else {
                bindViewOnClickListener(R.id.choose_it_view)
            }
        }
    }

    override fun onClick(v: View?) {
        // The base handler runs first, then only views that pass ViewUtils.isValidClick are
        // handled here.
        super.onClick(v)

        if (ViewUtils.isValidClick(v)) {
            val actualId = v?.id

            when (actualId) {
                R.id.back_button_panel -> finish()
                R.id.choose_it_view -> {
                    // With no item tapped yet, switchLanguage does nothing, but in embedded mode
                    // the outside listener is still notified.
                    switchLanguage()
                    if (!mIsInIndependentPage) {
                        mOutSideClickListener?.onClick(v)
                    }
                }
            }
        }
    }

    /**
     * Null until the first item tap; while null, switchLanguage is a no-op.
     */
    private var mCurSelectedItem: CountryInfosData? = null

    /**
     * Converts the recorded item to a language mode, for example language "en" with
     * countryBriefCode "US" giving Locale("en", "US"). It then stores the mode's code in
     * LanguageConfig, applies the mode to mContext and announces its locale tag through AppLocale,
     * in that order.
     */
    private fun switchLanguage() {
        mCurSelectedItem?.let {
            val language = it.language
            val countryCode = it.countryBriefCode
            val selectedLanguageMode = LanguageManager.toLanguageMode(Locale(language, countryCode))
            val langCode = selectedLanguageMode.languageCode
            LanguageConfig.languageCode = langCode
            LanguageManager.applyLanguage(
                context = mContext,
                languageMode = selectedLanguageMode
            )
            AppLocale.notifyLanguageChanged(selectedLanguageMode.localeTag)
        }
    }

    /**
     * Declared after its users but lazy, so it is created on first access, normally from
     * loadDatas.
     */
    private val mViewModel: LoginViewModel by lazy {
        createViewModel()
    }

    override fun loadDatas(triggerFrom: String) {
        // The list is built only inside the load callback, so nothing is shown until
        // loadCountryList calls back.
        mViewModel.loadCountryList { buildLanguageList() }
    }

    override fun provideVLayoutRes(): Int {
        // White status and navigation bars are set only for the independent page and only when the
        // context is an activity.
        if (mIsInIndependentPage) {
            peekContextAsActivity()?.let {
                it.setStatusBarColor(Color.WHITE)
                it.setNavigationBarColor(Color.WHITE)
            }
        }

        return R.layout.comm_list_view
    }

    companion object Heler {
        fun openLanguagePage(context: Context) {
            // greenChannel() makes ARouter skip its interceptors for this navigation.
            ARouter.getInstance().build("/main/SelecteLanguageActivity").greenChannel().navigation(context)
        }
    }

    init {
        // Load-more is turned off because the whole list arrives in one load.
        mIsEnableAdapterLoadMore = false
    }
}
