/*
 * Runs a four-page onboarding pager whose background colour, dot indicator and done button follow
 * the selected page. Each page change goes through changeGuideIndicatorState. It recolours the
 * background and cancels any running button animation. On the last page it then slides the button
 * up; on the others it fades the button out and highlights the matching dot. The two animators are
 * created on first use and kept in mAnim and mAnimOut for reuse. Tapping done hands off to the
 * notification settings navigator and then asks the host to finish.
 */
package com.garnora.chinesia.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.garnora.chinesia.R
import com.garnora.chinesia.model.AppGuideInfoData
import unnamed.ViewUtils
import unnamed.AppGuideAdapter
import unnamed.AppGuideViewBinding
import unnamed.NotificationSettingsNavigator
import unnamed.dpToPx
import unnamed.setSystemBarsStyle

class AppGuideView(context: Context) : BaseViewDelegate(context) {

    private lateinit var mVB:AppGuideViewBinding

    /**
     * Slide-in animation for the done button, built the first time the last page is shown and
     * reused after that.
     */
    private var mAnim: ObjectAnimator? = null
    /**
     * Combined slide-down and fade-out for the done button; its listener hides the button when the
     * animation ends.
     */
    private var mAnimOut: AnimatorSet? = null

    /**
     * One colour per page, indexed by page position, so a position of 4 or more would throw.
     */
    private val mBgColors:IntArray by lazy {
        intArrayOf(-356979, -6251015, -8150036, -8661105)
    }

    override fun provideVLayoutRes(): Int {
        peekContextAsActivity()?.apply {
            setSystemBarsStyle(true, true, true, true, false)
        }
        return R.layout.app_guide_view
    }

    override fun initViews(isInitState: Boolean) {
        super.initViews(isInitState)
        if (isInitState) {
            mVB=AppGuideViewBinding.bind(rootView!!)
            // Paints the first page's colour before any page callback has run.
            changedBgColor(0)

            mVB.btnDone.setOnClickListener(this)

            mVB.vpGuide.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    changeGuideIndicatorState(position)

                }
            })

            mVB.vpGuide.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            mVB.vpGuide.adapter = AppGuideAdapter().apply {
                setList(
                    listOf(
                        buildAppGuideInfoData(
                            0,
                            R.string.guide_title_1,
                            R.string.guide_message_1
                        ),
                        buildAppGuideInfoData(
                            0,
                            R.string.guide_title_2,
                            R.string.guide_message_2
                        ),
                        buildAppGuideInfoData(
                            0,
                            R.string.guide_title_3,
                            R.string.guide_message_3
                        ),
                        buildAppGuideInfoData(
                            0,
                            R.string.guide_title_4,
                            R.string.guide_message_4
                        )
                    )
                )
            }
        }
    }

    override fun onHostFinish() {
        super.onHostFinish()
        // Drops the fade-out listener so it cannot touch the button after the host has finished.
        mAnimOut?.removeAllListeners()
    }

    override fun onClick(v: View?) {
        if (ViewUtils.isValidClick(v).not()) {
            return
        }
        v?.apply {
            // The subject and the branch are swapped, but the branch still matches only when the
            // clicked view is the done button.
            when (mVB.btnDone.id) {
                id -> {
                    NotificationSettingsNavigator.navigate(
                        finishAll = false,
                        isHost = false
                    )
                    // Navigation is requested first, and only then is the host asked to finish.
                    reqHostFinish()
                }
            }
        }
    }

    override fun onConsumeBackPressed(): Boolean {
        // Always returns true, so this view claims every back press.
        return true
    }

    private fun buildAppGuideInfoData(
        pageImgRes: Int,
        @StringRes titleTextRes: Int,
        @StringRes subtitleTextRes: Int
    ): AppGuideInfoData {
        val data = AppGuideInfoData()
        data.guidePageImgRes = pageImgRes
        data.titleTextRes = titleTextRes
        data.subTitleTextRes = subtitleTextRes
        return data
    }

    private fun changeGuideIndicatorState(guidePageIndex:Int) {
        changedBgColor(guidePageIndex)
        mAnim?.cancel()
        mAnimOut?.cancel()
        // Index 3 is the last of the four pages built in initViews.
        if (guidePageIndex == 3) {
            mAnimOut?.cancel()
            mVB.vGuideIndicator.visibility = View.INVISIBLE
            // Reuses the earlier animator when one exists. The button starts 29 dp below its place
            // and slides up to 0.
            val oa = mAnim ?: let {
                ObjectAnimator.ofFloat(
                    mVB.btnDone,
                    "translationY",
                    dpToPx(29),
                    0f
                )
            }
            mAnim = oa
            oa?.start()
            // This must come after the cancels above. Cancelling a running AnimatorSet also
            // delivers onAnimationEnd, whose listener hides the button, so alpha and visibility
            // are restored afterwards.
            mVB.btnDone.alpha = 1f
            mVB.btnDone.visibility = View.VISIBLE
        } else {
            mVB.vGuideIndicator.visibility = View.VISIBLE
            // The fade-out plays only while the button is showing, for example when moving back
            // from the last page.
            if (mVB.btnDone.isVisible) {
                val set = mAnimOut ?: let {
                    val oa = ObjectAnimator.ofFloat(
                        mVB.btnDone,
                        "translationY",
                        0f,
                        dpToPx(29)
                    )
                    val fadeOutAnim = ObjectAnimator.ofFloat(mVB.btnDone, "alpha", 1f, 0f)
                    val set = AnimatorSet().apply {
                        playTogether(oa, fadeOutAnim)
                    }

                    set.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            mVB.btnDone.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })

                    mAnimOut = set
                    set
                }
                set?.start()
            }
            val childCount = mVB.vGuideIndicator.childCount
            var i = 0
            // Every dot is first reset to the default drawable, and only the dot at the selected
            // index gets the highlighted one. On the last page this loop is skipped and the whole
            // indicator is hidden instead.
            while (i < childCount) {
                val ivIndicator:ImageView = mVB.vGuideIndicator.getChildAt(i) as ImageView
                ivIndicator.setImageResource(R.drawable.exp_welcome_guide_indicator_bg)
                if (i == guidePageIndex) {
                    ivIndicator.setImageResource(R.drawable.exp_welcome_guide_indicator_bg1)
                }
                i++
            }
            return
        }
    }


    private fun changedBgColor(thePageIndex: Int) {
        mVB.root.setBackgroundColor(mBgColors[thePageIndex])
    }

}
