/*
 * A horizontal speaker control that shows either a normal or a slow icon inside an inflated
 * binding and reflects playback state through selection and visibility. Taps on the binding root
 * land in onClick, which passes them to the listener set through setOnClickListener and may
 * vibrate. updatePlayingState drives the two icons, and detaching from the window forces the idle
 * state.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.graphics.component1
import androidx.core.graphics.component2
import androidx.core.graphics.component3
import androidx.core.graphics.component4

import unnamed.ExerciseTracker
import unnamed.SpeakerStatesBinding
import unnamed.setVisible

class SpeakerNormalSlowStatesView(
    context: Context,
    attributeSet: AttributeSet?
) :
    LinearLayout(context, attributeSet), View.OnClickListener {

    var mOutsideClickListener: OnClickListener? = null
    /**
     * Inflated with attachToRoot true, so the binding's layout becomes this view's child; the init
     * block forces its creation through initAttrs.
     */
    val mVB: SpeakerStatesBinding by lazy { createViewBinding(context, this) }
    /**
     * The setter shows exactly one of the two icons: true shows the normal one and false shows the
     * slow one.
     */
    var mIsNormalPlaying = true
        set(value) {
            field = value
            mVB.normalView.setVisible(value)
            mVB.slowView.setVisible(!value)
        }

    var mIsNeedVibrate: Boolean = true

    init {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        initAttrs(attributeSet)
    }

    private fun createViewBinding(context: Context, view: SpeakerNormalSlowStatesView) =
        SpeakerStatesBinding.inflate(LayoutInflater.from(context), view, true)

    private fun initAttrs(attris: AttributeSet?) {
        with(mVB) {
            root.setOnClickListener(this@SpeakerNormalSlowStatesView)
            // ColorStateList takes the first row that matches, so selected wins over disabled, and
            // the empty row supplies the default colour; the three colours pair with the rows in
            // order.
            val colorStates = arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(),
            )
            val colors = intArrayOf(-546739, -4871254, -12504785)
            val selector = ColorStateList(colorStates, colors)
            normalView.imageTintList = selector
        }
    }

    fun adjustSpeakersLayoutInfos(layoutWh: Int, foregroundViewMargins: Rect) {
        // A size of zero or less leaves the layout untouched, and the margins are adjusted only
        // when the left inset is positive, passed on in left, right, top, bottom order.
        if (0 >= layoutWh) return
        val (left, top, right, bottom) = foregroundViewMargins
        with(mVB.root) {
            with(layoutParams as LinearLayout.LayoutParams) {
                width = layoutWh
                height = layoutWh
                mVB.root.layoutParams = this
            }
            if (left > 0) {
                adjustForegroundViewMargins(left, right, top, bottom)
            }
        }
    }

    override fun onClick(v: View?) {
        // A disabled view swallows the tap: there is no listener call and no vibration.
        if (!isEnabled) return
        mOutsideClickListener?.onClick(this)
        if (mIsNeedVibrate) {
            ExerciseTracker.vibrate()
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Stored so that taps on the inner root, which are routed to onClick, reach the same
        // listener as taps on this view.
        super.setOnClickListener(listener)
        mOutsideClickListener = listener
    }

    fun updatePlayingState(isPlaying: Boolean, isJustLoading: Boolean, isSlowPlaying: Boolean) {
        with(mVB) {
            // Loading counts as selected, so the control looks active before playback begins.
            root.isSelected = isPlaying || isJustLoading
            val slowView = slowView
            // The slow view is reset on every call before its new state is applied.
            slowView.reset()
            slowView.isSelected = isSlowPlaying
            val normalView = normalView
            // While loading, the normal icon is shown and the slow one is hidden in its waiting
            // state whatever isSlowPlaying says; the slow animation starts only when slow playback
            // is actually playing.
            if (isJustLoading) {
                slowView.setVisible(false)
                normalView.setVisible(true)
                slowView.waiting()
                return
            }
            normalView.setVisible(!isSlowPlaying)
            slowView.setVisible(isSlowPlaying)
            if (isSlowPlaying && isPlaying) {
                slowView.playAnim()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops to idle so that no selection or slow animation remains after the view leaves the
        // window.
        updatePlayingState(false, false, false)
    }
}
