/*
 * Overlays a page with a loading spinner or a hint text until its content is ready. Every show
 * method except showContent goes through updateState, which records the status, makes the overlay
 * visible and swaps the hint. showContent only records CONTENT and hides the whole view. The click
 * listener on the state layout reads the recorded status, so only taps in EMPTY or ERROR reach the
 * callback.
 */
package com.quatelix.basiclib.mvx.v

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.quatelix.languagelib.R

/**
 * Covers a page's content while its data loads, or when there is none / it failed; tapping the empty or
 * error state tells the callback (to retry). showContent() uncovers the content.
 */
class SuperEmptyLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class LayoutStatus { LOADING, CONTENT, EMPTY, ERROR }

    interface EmptyLoadingCallback {
        fun optCallback(theEmptyLoadingView: SuperEmptyLoadingView?, curLayoutStatus: SuperEmptyLoadingView.LayoutStatus?)
    }

    var mCurLayoutStatus: LayoutStatus = LayoutStatus.LOADING
        private set

    private var mCallback: EmptyLoadingCallback? = null
    private val mProgressBar = ProgressBar(context)
    private val mHintText = TextView(context).apply { gravity = Gravity.CENTER }
    private val mStateLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(mProgressBar)
        addView(mHintText)
    }

    /**
     * The view starts in LOADING, so a page shows the spinner before any data call returns.
     */
    init {
        addView(mStateLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mStateLayout.setOnClickListener {
            if (mCurLayoutStatus == LayoutStatus.EMPTY || mCurLayoutStatus == LayoutStatus.ERROR) {
                mCallback?.optCallback(this, mCurLayoutStatus)
            }
        }
        showLoading()
    }

    fun setEmptyLoadingCallback(callback: EmptyLoadingCallback?) {
        mCallback = callback
    }

    fun getStateLayout(): View = mStateLayout

    fun showLoading() {
        updateState(LayoutStatus.LOADING, R.string.loading)
    }

    /** back to the state it starts in (loading) */
    fun reset() {
        showLoading()
    }

    /**
     * This hides the whole view rather than mStateLayout, so the content under it can take
     * touches; updateState makes the view visible again.
     */
    fun showContent() {
        mCurLayoutStatus = LayoutStatus.CONTENT
        visibility = View.GONE
    }

    fun showEmpty() {
        updateState(LayoutStatus.EMPTY, R.string.no_data)
    }

    fun showError() {
        updateState(LayoutStatus.ERROR, R.string.load_failure)
    }

    private fun updateState(status: LayoutStatus, hintRes: Int) {
        mCurLayoutStatus = status
        visibility = View.VISIBLE
        mStateLayout.visibility = View.VISIBLE
        // Only LOADING shows the spinner; EMPTY and ERROR show just the hint text.
        mProgressBar.visibility = if (status == LayoutStatus.LOADING) View.VISIBLE else View.GONE
        mHintText.setText(hintRes)
    }
}
