/*
 * A vertical record button that switches between two steps: waiting (STEP_TO_READ) and recording
 * (STEP_READING). The caller drives it through showOrStopSpeechViews, which swaps the visible
 * widgets, starts or stops a per-second countdown coroutine and plays or pauses a sound animation.
 * That animation view is created on first use. Clicks on both buttons go to mOutsideClickListener.
 * A countdown that reaches zero reports "timeOut" through mAcionCallback.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.quatelix.basiclib.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActionCallback
import unnamed.ActionViewBinding
import unnamed.DimenHelper
import unnamed.ScopeProvider
import unnamed.gone
import unnamed.setVisible
import kotlin.time.Duration.Companion.milliseconds
import com.quatelix.languagelib.R as LanguageR

/**
 * FEATURE: 全局底部按钮录音view
 */
class CommonSpeechAnimActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr),
    View.OnClickListener {
    /**
     * Inflated in init with this view as parent, so every child lives directly under this layout.
     */
    val mVB: ActionViewBinding

    // 当前步骤：待录制STEP_TO_READ、正在录制中STEP_READING
    var mCurStageStep = 0

    // 最大录音时长
    var mSpeechTimeLimit = 20

    // 当前剩余时长
    private var mCurRecordSeconds = 0

    // 录音声音动画view
    private var mIvRecordState: LocalPagImageView? = null

    // 录音的倒计时job
    private var mJobOfTimer: Job? = null

    // 外部点击录音按钮监听
    var mOutsideClickListener: OnClickListener? = null

    // 需要执行的event回调
    var mAcionCallback: ActionCallback? = null

    // 录音中显示的声音动画地址
    private val mSpeechAnimPath: String by lazy { "assets://icons/gray_speeching_anim.pag" }

    // companion obj
    companion object Configs {
        /**
         * Only these two values change the views in switchActionStyleByStep.
         */
        const val STEP_TO_READ = 2
        const val STEP_READING = 3
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        // vb
        mVB = ActionViewBinding.inflate(LayoutInflater.from(context), this)

        // init listeners
        mVB.actionButton.setOnClickListener(this)
        // Both buttons share one onClick, so the outside listener must tell them apart by the view
        // it receives.
        mVB.reRecordButton.setOnClickListener(this)

        // 当前预览场景不进入录音模式
        if (!isInEditMode) {
            // The layout preview gets no step styling. mCurStageStep is still set to STEP_TO_READ
            // on the next line.
            switchActionStyleByStep(STEP_TO_READ)
        }
        mCurStageStep = STEP_TO_READ
    }

    /**
     * 是否显示or停止录音声音动画状态
     * @param isStartOrCancel 是否开始显示声音动画
     */
    private fun showOrStopSpeechAnimState(isStartOrCancel: Boolean) {
        // The animation view is built once, 132dp wide, and reused. Its path is assigned only
        // while blank, so later starts just replay it.
        if (isStartOrCancel) {
            var ivRecordState = mIvRecordState
            if (ivRecordState == null) {
                ivRecordState = LocalPagImageView(context, null)
                val pgLp = LayoutParams(DimenHelper.dp() * 132, LayoutParams.MATCH_PARENT)
                mIvRecordState = ivRecordState
                mVB.speechAnimLayout.addView(ivRecordState, pgLp)
            }

            // 无效的录制声音动画地址
            val path = ivRecordState.path
            if (path == null || path.isBlank()) {
                ivRecordState.repeatCount = -1
                ivRecordState.path = mSpeechAnimPath
            }
            ivRecordState.playAnim()
        } else {
            // Does nothing if recording never started, since no animation view exists yet.
            mIvRecordState?.pause(isToStartOrEnd = true)
        }
    }

    /**
     * TIMER: 开始倒计时，结束时触发超时回调
     */
    private fun startTimer() {
        // The limit is read here, so changing mSpeechTimeLimit only affects the next start. With
        // 20 the text shows 20' at once, then 19' to 0' once a second, and the 0 update fires
        // timeOut. A limit of 0 or less fires timeOut immediately and skips the loop.
        val limitSeconds = mSpeechTimeLimit
        mCurRecordSeconds = limitSeconds
        updateTimeCount(limitSeconds)

        // 开始执行倒计时
        mJobOfTimer = ScopeProvider.appScope().launch {
            for (i in 0 until limitSeconds) {
                delay(1000.milliseconds)
                mCurRecordSeconds--
                updateTimeCount(mCurRecordSeconds)
            }
        }
    }

    /**
     * TIMER: 停止计时
     */
    private fun stopTimer() {
        // Cancelling stops further updates, so a stopped recording never reaches the timeOut call.
        // The seconds are zeroed without refreshing the text, which is hidden by the switch to
        // STEP_TO_READ.
        mJobOfTimer?.cancel()
        mCurRecordSeconds = 0
    }

    /**
     * 更新声音时长倒计时文字
     * @param leftSeconds 剩余时间s
     */
    private fun updateTimeCount(leftSeconds: Int) {
        // For example, 15 is shown as 15'.
        mVB.timeCountText.text = "$leftSeconds" + "\'"

        // 倒计时完成，执行检测回调
        if (leftSeconds <= 0) mAcionCallback?.onAction("timeOut", null)
    }

    /**
     * 总体点击事件回调
     */
    override fun onClick(v: View) {
        // 外部点击事件
        mOutsideClickListener?.onClick(v)
    }

    /**
     * 给按钮action设置文本
     * @param textRes 需要设置的文本res
     */
    fun setActionText(textRes: Int) {
        // The text is replaced for this button only; the step switches never change it.
        mVB.actionButton.setText(textRes)
    }

    /**
     * 控制是否显示录制中ing视图（显示or隐藏）
     * @param isShowOrNot 是否需要显示录制中视图
     */
    fun showOrStopSpeechViews(isShowOrNot: Boolean) {
        // 需要显示
        if (isShowOrNot) {
            // The style is switched first so the countdown text is visible when startTimer writes
            // its first value.
            switchActionStyleByStep(STEP_READING)
            startTimer()
            showOrStopSpeechAnimState(true)
        }
        // 不显示
        else {
            switchActionStyleByStep(STEP_TO_READ)
            stopTimer()
            showOrStopSpeechAnimState(false)
        }
    }

    /**
     * 切换到目标样式
     * @param targetStep 目标步骤
     */
    fun switchActionStyleByStep(targetStep: Int) {
        // The step is stored before the when, so any other value is kept but leaves every view as
        // it was.
        mCurStageStep = targetStep
        val binding = mVB
        when (targetStep) {
            // 待录制
            STEP_TO_READ -> {
                binding.actionButton.isSelected = false
                // In the waiting step the hint shows a mic icon at its start with the "click
                // reading" text.
                with(binding.hintText) {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.mipmap.mic_full_black_24x24, 0, 0, 0
                    )
                    setVisible(true)
                    setText(LanguageR.string.click_reading)
                }

                // 录音动画
                binding.speechAnimLayout.setVisible(false)

                // 倒计时文字
                binding.timeCountText.setVisible(false)
                // 再次录制按钮
                binding.reRecordButton.gone(false)
            }

            // 正在录制中
            STEP_READING -> {
                // Selection state is the only change to the action button itself between the two
                // steps.
                binding.actionButton.isSelected = true

                // 隐藏提示文字
                binding.hintText.setVisible(false)

                // 录音动画
                binding.speechAnimLayout.setVisible(true)

                // 倒计时文字
                binding.timeCountText.setVisible(true)
                binding.reRecordButton.gone(true)
            }
        }
    }
}
