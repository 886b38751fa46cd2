/*
 * Shows the streak settlement screen. It loads details through the view model with a loading or
 * error state, then plays a level‑based PAG flame animation, fills a seven‑column grid of day
 * states, sets the hint and plays a level sound. A coroutine then staggers the count change and
 * the view animations. Share clicks open a cached share popup. The notify button either shows a
 * notification popup or finishes with a "done" result, and onResume and onPermissionResult finish
 * the same way once notification permission turns on. Each PAG end restarts the animation from
 * frame 70, with a limit on rapid repeated ends.
 */
package com.garnora.chinesia.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.mvx.v.SuperEmptyLoadingView
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.basiclib.utils.ReqRepo
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.garnora.chinesia.R
import com.garnora.chinesia.model.FireFlowerDetailsData
import com.garnora.chinesia.pop.FireFlowerGetNotifyPop
import com.garnora.chinesia.pop.FireFlowerStateSharePop
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.libpag.PAGImageView
import unnamed.BackgroundHelper
import unnamed.DeviceUtils
import unnamed.DimenHelper
import unnamed.ExerciseTracker
import unnamed.FireFlowerStateAdapter
import unnamed.FireFlowerWeekdayStatesBinding
import unnamed.PermissionHelper
import unnamed.ResultHub
import unnamed.ThemeManager
import unnamed.ViewUtils

class FireFlowerWeekdayStatesView(context: Context)
    : BaseViewDelegate(context), SuperEmptyLoadingView.EmptyLoadingCallback, PAGImageView.PAGImageViewListener {

    private val mViewModel: FireFlowerViewModel by lazy { getViewModelOfOwner(FireFlowerViewModel::class.java) }

    private lateinit var mVB: FireFlowerWeekdayStatesBinding
    private val mAdapter: FireFlowerStateAdapter by lazy { createAdapter() }

    /**
     * Raised to 1 in configureViews when the data reports less than 1. It is shown first as the
     * count minus one and later as the full count.
     */
    private var mStreakDaysCount = 0

    private var mCurHintIconRes = 0
    private var mCurHintIconUrl = ""

    private var mFireFlowerSharePop: FireFlowerStateSharePop? = null

    private var mFireFlowerTopMargin = 0
    private var mLastAnimEndTs = 0L //上一次动画结束时间
    private var mAnimEndExceptionCount = 0 //动画在1秒内连续结束的次数
    private var mIsAnimFirstEnd = true //火花动画首次播放结束时
    private var mFireFlowerGetNotifyPop: FireFlowerGetNotifyPop? = null

    private val mEventMap: EventMap by lazy { createEventMap() }
    /**
     * Set in onResume. It is compared with nowNotifyPer, taken in onCreateView, to detect
     * permission being enabled while the user was away.
     */
    var isHasPer = false
    var nowNotifyPer=false
    /**
     * Binding and all static layout happen only in the init state. The other methods use mVB,
     * which is why it is lateinit.
     */
    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            val rootView: View = rootView
            mVB = FireFlowerWeekdayStatesBinding.bind(rootView)
            val themeManager = ThemeManager
            val bgDrawable = themeManager.newDrawableBuilder().gradient(0x66FB7D57,
                    endColor = 0xFB7D57, orientation = GradientDrawable.Orientation.TOP_BOTTOM)
            BackgroundHelper.applyBackground(bgDrawable, mVB.root)
            with(mVB) {
                clBottomGetNotify.setOnClickListener(this@FireFlowerWeekdayStatesView)
                clShareProgressTitle.setOnClickListener(this@FireFlowerWeekdayStatesView)
                emptyLoadingView.setEmptyLoadingCallback(this@FireFlowerWeekdayStatesView)

                val dimenHelper = DimenHelper
                val horPadding = dimenHelper.horizontalPaddingPx()
                val innerPadding = dimenHelper.dp()

                val rlp = dayStatesCard.layoutParams as ViewGroup.MarginLayoutParams
                rlp.marginStart = horPadding
                rlp.marginEnd = horPadding
                dayStatesCard.layoutParams = rlp

                val radius = innerPadding * 1f
                dayStatesCard.setPadding(innerPadding * 2, innerPadding * 2, innerPadding * 2, innerPadding * 2)
                val card3Bg = themeManager.newDrawableBuilder().corners(radius * 10)
                        .solidColor(0xFFFFCAC2.toInt())
                BackgroundHelper.applyBackground(card3Bg, dayStatesCard)

                val hintBgDrawable = themeManager.newDrawableBuilder().solidColor(0xFFFFE7E2.toInt())
                        .corners(null, bottomRight = radius * 8, bottomLeft = radius * 8)
                BackgroundHelper.applyBackground(hintBgDrawable, tvHintTitle)

                val screenHeight = DeviceUtils.getScreenHeight(false)
                // For example, a 2000 px tall screen gives a 340 px margin. The flame, the count
                // views and the day card are all later moved up by this same distance.
                mFireFlowerTopMargin = screenHeight * 17 / 100
                val flowerLp = pagFireFlower.layoutParams as ViewGroup.MarginLayoutParams
                flowerLp.topMargin = mFireFlowerTopMargin
                // Keeps the flame square and as wide as the padded content. For example, 1080 − 2
                // × 48 = 984 px.
                val flowerSize = DeviceUtils.getScreenWidth(false) - horPadding * 2
                flowerLp.width = flowerSize
                flowerLp.height = flowerSize
                pagFireFlower.layoutParams = flowerLp

                val halfAnimSize = ViewUtils.dp2px(120)
                val dayCountLp = tsDayCount.layoutParams as ViewGroup.MarginLayoutParams
                // A negative margin pulls the count up by 120 dp so it overlaps the lower part of
                // the flame animation.
                dayCountLp.topMargin = -halfAnimSize
                tsDayCount.layoutParams = dayCountLp
                // The page‑enter event is tracked once, when the views are first set up.
                mEventMap.trackMe()
            }
        }
    }

    override fun initDatasAndListeners() {
        loadDatas()
    }

    /**
     * Shows loading first. The callback either hides the state layout and configures the views, or
     * shows the error state; retrying from that state calls this again through optCallback.
     */
    private fun loadDatas() {
        mVB.emptyLoadingView.let { emptyLoadingView ->
            emptyLoadingView.showLoading()
            mViewModel.loadFireFlowerDetails { details, _ ->
                if (details != null) {
                    emptyLoadingView.getStateLayout().visibility = View.GONE
                    configureViews(details)
                } else {
                    emptyLoadingView.showError()
                }
            }
        }
    }

    private fun configureViews(data: FireFlowerDetailsData?) {
        if (data == null) return
        with(mVB) {
            mStreakDaysCount = data.streakDaysCount
            ViewUtils.setVisible(placeholderView, false)
            pagFireFlower.apply {
                path = getAnimPathByDayCountLevel(data.streakDayCountLevel)
                addListener(this@FireFlowerWeekdayStatesView)
                play()
            }

            mAdapter.setList(data.fireFlowerStateDatas)
            // Seven columns lay the day states out as weekday rows.
            rvDayStates.layoutManager = GridLayoutManager(mContext, 7)
            rvDayStates.adapter = mAdapter

            // Clamping keeps the first displayed value, count minus one, from going negative. For
            // example, 0 becomes 1, so " 0 " is shown, then " 1 ".
            if (mStreakDaysCount < 1) {
                LogUtils.log(msg = "FireFlowerWeekdayStatesView -> streakDaysCount < 1")
                mStreakDaysCount = 1
            }

            mCurHintIconUrl = data.hintImgUrl
            mCurHintIconRes = getFireFlowerLevelIcon(data.streakDayCountLevel)
            tvHintTitle.text = data.hintTitle

            // The previous count is shown now. showDayCountAnim swaps in the full count after 1.5
            // s, which makes the streak appear to tick up.
            tsDayCount.setText(" ${mStreakDaysCount - 1} ")
            showDayCountAnim()

            // Levels 1–2 and 3–4 share sounds. Any other level, including 0 or anything above 4,
            // plays the level‑5 sound.
            val audioName = when(data.streakDayCountLevel) {
                1, 2 -> "effect_fireflower_level1_2.mp3"
                3, 4 -> "effect_fireflower_level3_4.mp3"
                else -> "effect_fireflower_level5.mp3"
            }
            AudioPlayer.getInstance(mContext).playAssetAudioRes(audioName)
        }
    }

    private fun getAnimPathByDayCountLevel(streakDayCountLevel: Int): String {
        if (streakDayCountLevel == 0) return ""
        return "assets://icons/fire_flower_level${streakDayCountLevel}_anim.pag"
    }

    /**
     * Levels 1–4 each have their own drawable, and every other level falls back to one shared
     * drawable.
     */
    private fun getFireFlowerLevelIcon(streakDayCountLevel: Int): Int {
        return when(streakDayCountLevel) {
            1 -> 2131689686
            2 -> 2131689687
            3 -> 2131689688
            4 -> 2131689689
            else -> 2131689690
        }
    }

    override fun onHostFinish() {
        // mVB is bound only if initViews ran in the init state. Removing the listener before
        // pausing stops onAnimationEnd from restarting playback.
        if (this::mVB.isInitialized) {
            with(mVB) {
                pagFireFlower.removeListener(this@FireFlowerWeekdayStatesView)
                pagFireFlower.pause()
            }
        }
        super.onHostFinish()
    }

    /**
     * Timeline after launch: at 1500 ms the label colour and count text change, at 1800 ms the
     * flame moves up, at 2100 ms the card appears, at 2400 ms the items animate and at 2700 ms the
     * bottom items show. It runs in the view model's scope, not in a scope of this view.
     */
    private fun showDayCountAnim() = with(mVB) {
        // The text is built before launching, so it uses the count as clamped in configureViews.
        val dayCountStr = " $mStreakDaysCount "
        mViewModel.viewModelScope.launch {
            delay(1500)
            tvDayCountLabel.setTextColor(0xFFFB575D.toInt())
            tsDayCount.setText(dayCountStr)
            delay(300)
            animMoveFireFlowerViews()
            delay(300)
            animShowDayStateViews()
            delay(300)
            mAdapter.playItemsAnim()
            delay(300)
            animShowBottomItems()
        }

    }

    /**
     * Every exit path pairs finishing with reporting "done" to the ResultHub listener, if one is
     * set.
     */
    private fun finishWithResult() {
        finish()
        ResultHub.instance.listener()?.onActivityResult("done")
    }

    /**移动动画，火花图标向上移动展示逻辑卡片*/
    private fun animMoveFireFlowerViews() = with(mVB) {
        // Moves the views up by exactly the 17% margin set in initViews, freeing the space below
        // for the day card.
        val moveDistance = -mFireFlowerTopMargin.toFloat()
        with(AnimatorSet()) {
            playTogether(
                    ObjectAnimator.ofFloat(pagFireFlower, "translationY", 0f, moveDistance),
                    ObjectAnimator.ofFloat(tsDayCount, "translationY", 0f, moveDistance),
                    ObjectAnimator.ofFloat(tvDayCountLabel, "translationY", 0f, moveDistance)
            )
            duration = 300L
            start()
        }
    }

    private fun animShowDayStateViews() = with(mVB) {
        with(AnimatorSet()) {
            // Alpha is zeroed before the card becomes visible, so it does not flash at full
            // opacity before the fade starts.
            dayStatesCard.apply {
                alpha = 0f
                ViewUtils.setVisible(this, true)
            }
            playTogether(
                    ObjectAnimator.ofFloat(dayStatesCard, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(dayStatesCard, "translationY", 0f, -mFireFlowerTopMargin.toFloat())
            )
            duration = 300L
            start()
        }
    }

    private fun animShowBottomItems() {
        val bottomItems = mVB.llBottomItems
        with(AnimatorSet()) {
            // The bottom items slide up from 100 dp‑units below their resting place while fading
            // in.
            val verLen = DimenHelper.dp() * 100f
            playTogether(
                    ObjectAnimator.ofFloat(bottomItems, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(bottomItems, "translationY", verLen, 0f)
            )
            duration = 300L
            start()
        }
    }

    private fun showFireFlowerSharePop() {
        val dayCount = mStreakDaysCount
        val isFirstCreate: Boolean
        // The popup is created once and cached. Hint icon and URL are copied only at creation, and
        // isFirstCreate tells showShare whether the popup is new.
        var fireFlowerSharePop = mFireFlowerSharePop
        if (fireFlowerSharePop == null) {
            fireFlowerSharePop = FireFlowerStateSharePop(mContext)
            fireFlowerSharePop.mHintIconRes = mCurHintIconRes
            fireFlowerSharePop.mHintIconUrl = mCurHintIconUrl
            mFireFlowerSharePop = fireFlowerSharePop
            isFirstCreate = true
        } else {
            isFirstCreate = false
        }
        fireFlowerSharePop.showShare(dayCount, isFirstCreate, false)
    }

    override fun provideVLayoutRes(): Int {
        // Setting up the status bar is a side effect of the layout request. The returned value is
        // the layout resource id.
        peekContextAsActivity()?.let {
            ViewUtils.setupStatusBar(it, true, true, true, true)
        }
        return 2131493072
    }

    override fun onCreateView(
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The baseline for onResume, which reacts only if permission changes from this value to
        // enabled.
        nowNotifyPer=PermissionHelper.isNotificationEnabled(mContext)
        return super.onCreateView(container, savedInstanceState)
    }
    override fun onConsumeBackPressed(): Boolean {
        // Back press also reports "done" before the default handling.
        ResultHub.instance.listener()?.onActivityResult("done")
        return super.onConsumeBackPressed()
    }

    override fun optCallback(
        theEmptyLoadingView: SuperEmptyLoadingView?,
        curLayoutStatus: SuperEmptyLoadingView.LayoutStatus?
    ) {
        // Any retry from the empty or error layout reloads, whatever its status.
        loadDatas()
    }

    override fun onClick(v: View?) {
        if (ViewUtils.isValidClick(v)) {
            when(v?.id) {
                R.id.cl_share_progress_title -> {
                    showFireFlowerSharePop()
                    mEventMap.withEventId("click").withEventName("click_streak_share_button")
                            .with("source", "streak_settlement").trackMe()
                }
                R.id.cl_bottom_get_notify -> {
                    ExerciseTracker.onNotifyClick()
                    // With notifications off, each click creates a new popup whose action finishes
                    // with a result. With them on, the screen finishes at once.
                    if (!PermissionHelper.isNotificationEnabled(mContext)) {
                        mFireFlowerGetNotifyPop =
                            FireFlowerGetNotifyPop(mContext).also {
                                it.mActionClickBlock = { finishWithResult() }
                            }
                        mFireFlowerGetNotifyPop?.showPop(true)
                    } else {
                        finish()
                        ResultHub.instance.listener()?.onActivityResult("done")
                    }

                }
            }
        }
    }

    override fun onAnimationEnd(pagView: PAGImageView?) {
        val pagImageView = pagView ?: return
        if (mAnimEndExceptionCount + 1 >= 6) return
        // The first end has no earlier timestamp, so it is never counted.
        if (mLastAnimEndTs > 0 && System.currentTimeMillis() - mLastAnimEndTs < 1000L) {
            mAnimEndExceptionCount++
            if (mAnimEndExceptionCount >= 6) return
        }
        mLastAnimEndTs = System.currentTimeMillis()
        with(pagImageView) {
            setCurrentFrame(70)
            play()
        }
    }

    override fun onAnimationStart(pagView: PAGImageView?) {

    }

    override fun onAnimationCancel(pagView: PAGImageView?) {

    }

    override fun onAnimationRepeat(pagView: PAGImageView?) {

    }

    override fun onAnimationUpdate(pagView: PAGImageView?) {

    }

    override fun onResume() {
        super.onResume()
         isHasPer= PermissionHelper.isNotificationEnabled(mContext)
        // Acts only when permission is on now but was off at view creation. It reports the
        // setting, dismisses any notify popup and finishes with "done".
        if (isHasPer&&isHasPer!=nowNotifyPer) {
            ReqRepo.getInstance().reportNotifySetting(true, "1111111", true)
            (mFireFlowerGetNotifyPop)?.dismiss()
            finish()
            ResultHub.instance.listener()?.onActivityResult("done")
        }

    }

    override fun onPermissionResult(reqCode: Int, permissionStates: Map<String, Boolean>) {
       // The same exit as onResume, taken when request code 9999 returns POST_NOTIFICATIONS as
       // granted.
       if (9999==reqCode&&permissionStates["android.permission.POST_NOTIFICATIONS"]==true){
           ReqRepo.getInstance().reportNotifySetting(true, "1111111", true)
           (mFireFlowerGetNotifyPop)?.dismiss()
           finish()
           ResultHub.instance.listener()?.onActivityResult("done")
       }
    }

    companion object {
        private fun createAdapter() = FireFlowerStateAdapter()
        private fun createEventMap(): EventMap {
            return EventMap.Builder.create("enter").withEventName("enter_streak_settlement_page")
        }
    }
}
