/*
 * A smooth scroller that snaps the target to the start vertically, takes horizontal snapping from
 * theHorSnapPreference when that is set, and uses theCalculateTime as the deceleration time for
 * every distance.
 */
package com.quatelix.basiclib.widget

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

import com.quatelix.basiclib.utils.LogUtils

class SnapToStartSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    var theCalculateTime: Int = 500
    var theHorSnapPreference: Int? = null
    var mIsNeedOverrideCalculateFitDx: Boolean = false

    override fun getVerticalSnapPreference(): Int = SNAP_TO_START

    override fun getHorizontalSnapPreference(): Int {
        theHorSnapPreference?.let {
            return it
        }
        return super.getHorizontalSnapPreference()
    }

    override fun calculateTimeForDeceleration(dx: Int) = theCalculateTime

    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        LogUtils.log("info", "--> calculateDtToFit()   boxStart = $boxStart, boxEnd = $boxEnd, viewEnd = $viewEnd")
        // Only for end snapping with the flag set, the result moves 1000 further than plain end
        // alignment; for example, boxEnd 1080 and viewEnd 1200 give 1080 - 1200 - 1000 = -1120
        // instead of -120.
        if (mIsNeedOverrideCalculateFitDx && snapPreference == SNAP_TO_END) {
            val deta = 1000
            return boxEnd - viewEnd - deta
        } else {
            return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
        }
    }
}
