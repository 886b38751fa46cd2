/*
 * Toggles one spinner child: loading() shows it, reset() hides it, and isLoading() reads its
 * visibility back, so there is no separate flag to drift out of step.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/** A place that shows a loading spinner while something loads (loading()) and nothing after (reset()). */
class LoadStatesSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Created hidden and added once at construction; assigning another view later does not add
     * that view to the layout.
     */
    var mLoadingView: View? = ProgressBar(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        it.visibility = View.GONE
    }

    fun loading() {
        mLoadingView?.visibility = View.VISIBLE
    }

    fun isLoading(): Boolean = mLoadingView?.visibility == View.VISIBLE

    fun reset() {
        mLoadingView?.visibility = View.GONE
    }
}
