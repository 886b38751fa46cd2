/*
 * Deprecated screen delegate that describes a course upgrade and lets the user confirm it.
 * Returning the layout also applies immersive system bars to the host activity. initViews styles
 * several parts: the title, a description with a leading icon, a tip bubble whose rounded corner
 * depends on the language, and italic text for italic languages. It then tracks an entry event.
 * Tapping the upgrade view opens a bottom confirmation pop that is built once and reused.
 * Confirming calls updateCourseVersion; on success it updates and saves the current user,
 * refreshes user info, posts a tab-switch event and finishes, and on failure it shows an error
 * toast.
 */
package com.garnora.chinesia.ui

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.pop.CommonBottomVer2BtnsHintPop
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.languagelib.LanguageManager
import com.garnora.chinesia.R

import unnamed.ViewUtils
import unnamed.AppEventBus
import unnamed.CommonDimens
import unnamed.ShapeDrawables
import unnamed.applyBackground
import unnamed.applyImmersiveBars
import unnamed.setVisible

/**
 * mSwitchVerPop caches the pop after its first display. mEventMap is built lazily from "enter",
 * and each tracking call below sets a new event id or name on that same shared builder.
 */
@Deprecated("@since V2101: 废弃")
class UpdateHsk3CourseDescView(
    context: Context,
) : BaseViewDelegate(context) {

    // 弹窗
    private var mSwitchVerPop: CommonBottomVer2BtnsHintPop? = null

    // 老版本课程升级到 hsk3课程，升级入口页面打点
    private val mEventMap by lazy { EventMap.Builder.create("enter") }


    override fun provideVLayoutRes(): Int {
        // 高沉浸
        peekContextAsActivity()?.run {
            // Skipped when the context is not an activity; the darkened bar colour comes from the
            // activity's mNavigationBarColor.
            applyImmersiveBars(true, true, false, false,
                darkenBarColor = mNavigationBarColor
            )
        }
        return R.layout.activity_update_hsk3_course_desc
    }

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            paddingStatusBarHeight()

            val iv_btn_leftBack = view(R.id.iv_btn_leftBack) as ImageView
            val tv_title_name = view(R.id.tv_title_name) as TextView
            val iv_hsk3Level = view(R.id.iv_hsk3Level) as View

            val iv_un_update_v3 = view(R.id.iv_un_update_v3) as View

            tv_title_name.setText(R.string.update_course_f1_title)


            iv_hsk3Level.setVisible(true)

            val mLanguageManager = LanguageManager.Configs


            // Rounds the upgrade trigger with the common button radius; the solid colour is a
            // packed ARGB int.
            ShapeDrawables.create()
                .corners(radius = CommonDimens.buttonRadius())
                .solidColor(-264201)
                .applyBackground(iv_un_update_v3)

            bindOnClickListener(
                iv_btn_leftBack,
                iv_un_update_v3
            )

            val tv_f1_desc = view(R.id.tv_f1_desc) as TextView

            // Puts the icon, aligned to the bottom, in front of the description text, with a space
            // between them.
            tv_f1_desc.text = SpanUtils()
                .appendImage(R.drawable.__brush_icon_12, SpanUtils.ALIGN_BOTTOM)
                .append(" ${getString(R.string.common_course_hsk3_f1_desc_vertion)}")
                .create()


            val needTwTips = mLanguageManager.isTwLanguage()


            val tv_f1_usetips = view(R.id.tv_f1_usetips) as TextView
            val tipsRadius = CommonDimens.tipsRadius()
            val tipsShape = ShapeDrawables.create().solidColor(-16539)
            // For the TW language the bubble rounds only its bottom-left corner; for every other
            // language it rounds the bottom-right corner, and the uniform radius is passed as
            // null.
            if (needTwTips) {
                tipsShape.corners(radius = null, bottomLeft = tipsRadius)
            } else {
                tipsShape.corners(radius = null, bottomRight = tipsRadius)
            }
            tipsShape.applyBackground(tv_f1_usetips)

            simpleAdaptTopBottomAt35(needAdapt = false)


            // Italic languages get an italic version of the default typeface on the upgrade title
            // and content.
            if (mLanguageManager.isItalicLanguage()) {

                val tvUpgradeTitle = view(R.id.tv_v3v1__vs__f1_title) as TextView
                val tvUpgradeContent = view(R.id.tv_v3v2__vs__f1content) as TextView

                val tempTypeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)

                tvUpgradeTitle.typeface = tempTypeface
                tvUpgradeContent.typeface = tempTypeface
            }



            // Tracked once for each initViews(true).
            mEventMap.withEventName("enter_basiccourse_upgrade_details").trackMe()
        }
    }

    override fun onClick(v: View?) {
        // Clicks that ViewUtils.isValidClick rejects are ignored entirely.
        if (ViewUtils.isValidClick(v)) {

            when (v?.id) {
                R.id.iv_btn_leftBack -> {
                    finish()
                }
                R.id.iv_un_update_v3 -> showSwitchOldVerPop()
            }

        }
    }

    private fun showSwitchOldVerPop() {

        // Captured so the listener built below tracks its click through the same shared builder.
        val map = mEventMap

        // The listener and texts are set only when the pop is first created; later calls reuse the
        // cached instance unchanged.
        val pop = mSwitchVerPop ?: CommonBottomVer2BtnsHintPop(mContext).also {
            it.mVB.tvTitle.setText(R.string.tips_update_course_f1_title)
            it.mVB.tvCancel.setText(R.string.option_cancel)

            it.mVB.ivIcon.setVisible(false)

            it.mVB.tvContent.setText(R.string.tips_update_course_f1_content)
            it.mVB.tvConfirm.setText(R.string.option_update)

            // Every click hides the pop first, and only the confirm id goes on to run the upgrade.
            it.mOutsideClickListener = View.OnClickListener { clickedView ->
                it.hidePop()
                if (clickedView.id == R.id.hui_tv_confirm_ok) {
                    map.withEventId("click").withEventName("click_upgrade_button")
                        .trackMe()

                    // Loading is shown before the request and dismissed at the start of its
                    // callback, before the code branches on the outcome.
                    this.showLoading()

                    val userRepo = UserRepo.getInstance()

                    userRepo.updateCourseVersion(2) { errorMsg ->

                        this.dismissLoading()

                        // A null or blank errorMsg counts as success.
                        if (errorMsg.isNullOrBlank()) {
                            this.toastCenter(R.string.update_course_f1_launch_flush)

                            // With no current user the local flags are not saved, but the refresh,
                            // the tab switch and finish still happen.
                            userRepo.currentUser()?.run {
                                canGobackOldCourse = true
                                isUseHsk3 = true
                                userRepo.saveUser(this)
                            }

                            userRepo.refreshUserInfo()


                            // Posted before finish so that listeners receive it while this screen
                            // is closing.
                            AppEventBus.post("switchTab", "2")


                            this.finish()
                        } else {
                            this.toastCenter(R.string.common_request_error)
                        }
                    }

                }
            }
        }

        // The first display shows the pop cancelable and caches it; later displays call
        // reshow(false) on the cached pop.
        if (null == mSwitchVerPop) {
            pop.showPop(true) {
                it.setCancelable(true)
            }
            mSwitchVerPop = pop
        } else pop.reshow(false)



        // Tracked every time the pop is shown, including reshows.
        mEventMap.withEventId("enter").withEventName("enter_basiccourse_upgrade_confirm").trackMe()

    }
}
