package com.quatelix.maincourse.hsk3.pop

import android.content.Context
import android.view.View
import com.lxj.xpopup.impl.FullScreenPopupView
import com.quatelix.maincourse.hsk3.view.PronCorrectPageView

/**
 * The pronunciation-correction page ([PronCorrectPageView]) over the whole subject page. The subject page sets
 * the page's evaluation result (and drops its old correction data) before [showPop]; the page's close click
 * takes the pop away.
 */
class PronCorrectContainerPop(context: Context) : FullScreenPopupView(context) {

    val mContentViewDelegate: PronCorrectPageView = PronCorrectPageView(context)

    init {
        // The page is built once here, inside fullPopupContainer, and reused on every show.
        val contentView = mContentViewDelegate.onCreateView(fullPopupContainer, null)
        fullPopupContainer.addView(contentView)
        mContentViewDelegate.mHostContainer = fullPopupContainer
        mContentViewDelegate.mOutsideClickListener = View.OnClickListener { dismiss() }
        // initViews runs with isInitState true only once, here, not on each show.
        mContentViewDelegate.initViews(true, null, null)
    }

    /** shows the pop and loads the page's corrections ([isFirstShow]: the pop was just made) */
    fun showPop(isFirstShow: Boolean) {
        if (isFirstShow || !isShow) {
            show()
        }
        // Loads the corrections on every call, also when the pop was already showing.
        mContentViewDelegate.loadDatas()
    }
}
