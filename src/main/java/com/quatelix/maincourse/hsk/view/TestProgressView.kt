/*
 * Shows a circular progress ring whose progress rises by 10 each time the action button is tapped.
 * When `initViews` runs in its initial state, it finds the ring, sets its sweep colours and
 * registers the click listener. `onClick` then increases `mCurProgress` and pushes the new value
 * to the ring.
 */
package com.quatelix.maincourse.hsk.view

import android.content.Context
import android.graphics.Color
import android.view.View

import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.widget.CircleProgressView
import com.quatelix.maincourse.R

class TestProgressView constructor(context: Context) : BaseViewDelegate(context) {
    /**
     * Starts at 10, so the first tap sets 20; this class sets no upper limit.
     */
    private var mCurProgress = 10
    private lateinit var scoreProgress: CircleProgressView
    companion object Helper {
    }

    override fun initViews(isInitState: Boolean) {
        if(isInitState){
            // `onClick` relies on this `lateinit` field, so a tap handled before `initViews(true)`
            // would throw.
            scoreProgress = view(R.id.scoreProgress) as CircleProgressView
            // Four colour stops at positions 0, 0.25, 0.75 and 1; both arrays must have the same
            // length.
            scoreProgress.setSweepColorsAndPositions(intArrayOf(Color.RED, -17351, Color.RED, Color.RED),floatArrayOf(0f,0.25f,0.75f,1f));
            bindViewOnClickListener(R.id.tvBtnAction)
        }
    }

    override fun provideVLayoutRes(): Int {
        return R.layout.test_progress_view
    }

    override fun onClick(v: View?) {
        mCurProgress+=10
        scoreProgress.setProgress(mCurProgress)
    }
}
