/*
 * Shows two speaker buttons in a horizontal row and marks playback state on them: firstSpeaker
 * with the animation view for normal playback, secondSpeaker with the loading view for slow
 * playback. Hosts set the mode through isSingleSpeakerMode and isCurSlowPlaying, size the buttons
 * with changeStyle or adjustSpeakersLayoutInfos, and push state through updatePlayingState, which
 * clears every selection and animation before applying the new one. Clicks on either speaker go to
 * mOutsideClickListener, and detaching from the window resets all state.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import unnamed.DimenHelper
import unnamed.ExerciseTracker
import unnamed.GroupSpeakerBinding
import unnamed.applyViewDefaults
import unnamed.setVisible

class GroupSpeakerStateView(
    context: Context, attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet), View.OnClickListener {
    /**
     * Inflating with attachToRoot true adds the layout as this view's children; the first read,
     * made in initAttrs during init, triggers it.
     */
    val mVB: GroupSpeakerBinding by lazy {
        GroupSpeakerBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * Start margins for the second speaker, 60 and 70 times the DimenHelper.dp() value, computed
     * on first use.
     */
    private val mDp60Px: Int by lazy { DimenHelper.dp() * 60 }
    private val mDp70Px: Int by lazy { DimenHelper.dp() * 70 }

    // 单独收起的状态
    var isSingleSpeakerMode = false
        set(value) {
            // firstSpeaker stays visible in both modes. True hides secondSpeaker and sets its
            // start margin to 0; false shows it again with the mDp60Px margin, even after
            // changeStyle(true) had set mDp70Px.
            field = value
            val binding = mVB
            val theSpeakerLeft = binding.secondSpeaker
            val theSpeakerRight = binding.firstSpeaker
            theSpeakerRight.setVisible(true)

            if (value) {
                theSpeakerLeft.setVisible(false)
                val marginParams = theSpeakerLeft.layoutParams as MarginLayoutParams
                marginParams.let {
                    it.marginStart = 0
                    theSpeakerLeft.layoutParams = it
                }
            } else {
                theSpeakerLeft.setVisible(true)
                val marginParams = theSpeakerLeft.layoutParams as MarginLayoutParams
                marginParams.let {
                    it.marginStart = mDp60Px
                    theSpeakerLeft.layoutParams = it
                }
            }
        }

    // 当前是否变为慢速播放
    var isCurSlowPlaying = false
        set(value) {
            // The buttons are swapped only in single-speaker mode: true shows secondSpeaker and
            // hides firstSpeaker, false does the reverse. In two-speaker mode the value is only
            // stored. Setting isSingleSpeakerMode afterwards resets visibility, so any slow state
            // set earlier is no longer shown.
            field = value
            val binding = mVB
            val theSpeakerLeft = binding.secondSpeaker
            val theSpeakerRight = binding.firstSpeaker
            if (isSingleSpeakerMode) {
                theSpeakerLeft.setVisible(value)
                theSpeakerRight.setVisible(!value)
            }
        }

    /**
     * Receives the clicked speaker view from onClick.
     */
    var mOutsideClickListener: OnClickListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        initAttrs(attributeSet)
    }

    private fun initAttrs(attris: AttributeSet?) {
        val binding = mVB
        binding.root.applyViewDefaults()
        val loadStates = binding.loadStatesView
        // ColorStateList picks the first matching state set, and the empty set matches every
        // state, so the selected entry must stay first. The icon takes the first color while
        // loadStatesView is selected and the second otherwise.
        loadStates.mIvStateDef.imageTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected), // 0: selected
                IntArray(0), // 1: default
            ), intArrayOf(
                0xFFF7A84D.toInt(), // selected
                0xFF41312F.toInt() // default
            )
        )

        loadStates.reset()

        // The view handles clicks for both speakers itself, so the enabled check and the vibration
        // happen in one place.
        binding.firstSpeaker.setOnClickListener(this)
        binding.secondSpeaker.setOnClickListener(this)
    }

    /**
     * Makes both speakers squares of side layoutWh; a zero or negative size changes nothing. The
     * margin rect is forwarded only when its left value is above 0, and in the order left, right,
     * top, bottom rather than the Rect's left, top, right, bottom.
     */
    fun adjustSpeakersLayoutInfos(layoutWh: Int, foregroundViewMargins: Rect) {
        layoutWh.takeIf { it > 0 }?.let { thWh ->
            val left = foregroundViewMargins.left
            val top = foregroundViewMargins.top
            val right = foregroundViewMargins.right
            val bottom = foregroundViewMargins.bottom

            val binding = mVB
            val firstSpeaker = binding.firstSpeaker
            (firstSpeaker.layoutParams as ViewGroup.LayoutParams).let { lp ->
                lp.width = thWh
                lp.height = thWh
                firstSpeaker.layoutParams = lp
                if (left > 0) {
                    firstSpeaker.adjustForegroundViewMargins(
                        left, right, top, bottom
                    )
                }
            }
            val secondSpeaker = binding.secondSpeaker
            (secondSpeaker.layoutParams as ViewGroup.LayoutParams).let { lp ->
                lp.width = thWh
                lp.height = thWh
                secondSpeaker.layoutParams = lp
                if (left > 0) {
                    secondSpeaker.adjustForegroundViewMargins(
                        left, right, top, bottom
                    )
                }
            }
        }
    }

    /**
     * True gives 50-unit squares, the radius pair 12 and 10 units, and the mDp70Px margin on the
     * second speaker. False gives 40-unit squares, the pair 10 and 9, and mDp60Px. For example,
     * with a dp() of 3, true makes 150 px squares with margins of 6, 6, 6 and 15 px.
     */
    fun changeStyle(isBigOrSmal: Boolean) {
        val dp3 = DimenHelper.dp()
        val dp6 = dp3 * 2
        val binding = mVB
        val firstSpeaker = binding.firstSpeaker
        val sdpRadius10 = 10 * dp3.toFloat()
        if (isBigOrSmal) {
            val iconWh = 50
            val wh = iconWh * dp3
            adjustSpeakersLayoutInfos(wh, Rect(dp6, dp6, dp6, 5 * dp3))

            val sdpRadius10 = 10 * dp3
            val sdpRadius12 = 12 * dp3
            firstSpeaker.changeLayerRectRadius(sdpRadius12.toFloat(), sdpRadius10.toFloat())

            val theSpeakerLeft = binding.secondSpeaker
            theSpeakerLeft.changeLayerRectRadius(sdpRadius12.toFloat(), sdpRadius10.toFloat())
            val marginParams = theSpeakerLeft.layoutParams as MarginLayoutParams
            marginParams.let {
                it.marginStart = mDp70Px
                theSpeakerLeft.layoutParams = it
            }

        } else {
            val iconWh = 40
            val wh = iconWh * dp3
            adjustSpeakersLayoutInfos(wh, Rect(dp3, dp3, dp3, 3 * dp3))
            val sdpRadius9 = 9 * dp3
            firstSpeaker.changeLayerRectRadius(
                sdpRadius10.toFloat(), sdpRadius9.toFloat()
            )
            // Here theSpeakerRight refers to secondSpeaker, the same button that is called
            // theSpeakerLeft elsewhere.
            val theSpeakerRight = binding.secondSpeaker
            theSpeakerRight.changeLayerRectRadius(
                sdpRadius10.toFloat(), sdpRadius9.toFloat()
            )

            val marginParams = theSpeakerRight.layoutParams as MarginLayoutParams
            marginParams.let {
                it.marginStart = mDp60Px
                theSpeakerRight.layoutParams = it
            }
        }
    }

    /**
     * A disabled view swallows speaker clicks, so neither the listener nor
     * ExerciseTracker.vibrate() runs.
     */
    override fun onClick(v: View?) {
        if (isEnabled) {
            mOutsideClickListener?.onClick(v)
            ExerciseTracker.vibrate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears selections, the load indicator and the playing animation, so nothing keeps
        // running off screen.
        updatePlayingState(isPlaying = false, isJustLoading = false, isSlowPlaying = false)
    }

    /**
     * Each call first clears both speakers and both state views; with neither playing nor loading,
     * the view stays idle. Slow playback selects secondSpeaker and shows loadStatesView.waiting()
     * while loading, or the selected tint otherwise. Normal playback selects firstSpeaker and
     * plays or waits the animation view. When both flags are true, slow mode shows loading and
     * normal mode shows playing. Example: (true, false, true) leaves secondSpeaker and
     * loadStatesView selected.
     */
    fun updatePlayingState(isPlaying: Boolean, isJustLoading: Boolean, isSlowPlaying: Boolean) {
        val binding = mVB
        val playingView = binding.animStatesView
        playingView.reset()
        val loadStates = binding.loadStatesView
        loadStates.isSelected = false
        loadStates.reset()
        val theSpeakerRight = binding.firstSpeaker
        val theSpeakerLeft = binding.secondSpeaker
        theSpeakerRight.isSelected = false
        theSpeakerLeft.isSelected = false

        if (!isPlaying && !isJustLoading) {
            return
        }
        if (isSlowPlaying) {
            // 慢速播放
            theSpeakerLeft.isSelected = true
            if (isJustLoading) {
                loadStates.waiting()
            } else {
                loadStates.isSelected = true
            }
        } else {
            theSpeakerRight.isSelected = true
            if (isPlaying) {
                playingView.playAnim()
            } else {
                playingView.waiting()
            }
        }
    }
}
