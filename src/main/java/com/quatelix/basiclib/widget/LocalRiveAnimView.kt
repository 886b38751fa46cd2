/*
 * Rive animation view that drives a boolean state-machine input from touches and sends clicks to
 * an outside listener. A press sets the input named by mClickInputName, on the state machine named
 * by mCurShowStateMachineName, to true; a release or cancel sets it to false, and a release also
 * calls performClick. setOnClickListener always registers the view itself and keeps the caller's
 * listener, so onClick forwards with this view as the source.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.rive.runtime.kotlin.RiveAnimationView
import unnamed.StringUtils

class LocalRiveAnimView(
    context: Context, attributeSet: AttributeSet?
) : RiveAnimationView(context, attributeSet), View.OnClickListener {

    private var mOutsideClickListener: View.OnClickListener? = null

    var mClickInputName = "isPressed"

    var mCurShowStateMachineName = ""

    var mIsEnabled = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When disabled, touches still reach the superclass, but no input is set and no extra
        // click is made.
        if (mIsEnabled) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    updateTouchState(true)
                }

                MotionEvent.ACTION_CANCEL -> {
                    updateTouchState(false)
                }

                MotionEvent.ACTION_UP -> {
                    updateTouchState(false)

                    performClick()
                }

            }

        }

        return super.onTouchEvent(event)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(this)
        mOutsideClickListener = listener
    }

    override fun onClick(v: View?) {
        mOutsideClickListener?.onClick(this)
    }

    override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateTouchState(isTouchDownOrUp: Boolean) {
        // Nothing is sent to the animation until a state machine name is set.
        if (StringUtils.isEmpty(mCurShowStateMachineName)) {
            return
        }
        setBooleanState(mCurShowStateMachineName, mClickInputName, isTouchDownOrUp)
    }
}
