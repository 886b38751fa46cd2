/*
 * Builds and shows a centre confirm pop whose title and content come from resource ids; 0 keeps
 * the layout's own text. create() applies the shared navigation-bar colour and the outside-touch
 * setting before show(). onCreate binds the layout into mVB.
 */
package com.quatelix.basiclib.pop

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import unnamed.CenterBtnInlineEnsureHintPopBinding

/** Centre confirm pop: title, content and the confirm/cancel buttons in one row; the caller sets the clicks. */
class CenterBtnInlineEnsureHintPop private constructor(
    context: Context,
    private val mTitleRes: Int,
    private val mContentRes: Int,
) : CenterPopupView(context) {

    /**
     * Set in onCreate, so the caller can wire the button clicks through mVB only after the pop has
     * been created.
     */
    lateinit var mVB: CenterBtnInlineEnsureHintPopBinding

    override fun getImplLayoutId(): Int = unnamed.R.layout.ensure_hint_btns_inlilne_view

    override fun onCreate() {
        mVB = CenterBtnInlineEnsureHintPopBinding.bind(this)
        if (mTitleRes != 0) mVB.tvTitle.setText(mTitleRes)
        if (mContentRes != 0) mVB.tvContent.setText(mContentRes)
    }

    companion object {
        private var sNavBarColor = 0

        fun setNavBarColor(color: Int) {
            sNavBarColor = color
        }

        /** Makes the pop and shows it. */
        fun create(
            context: Context, titleRes: Int, contentRes: Int, isTouchOutsideDismiss: Boolean
        ): CenterBtnInlineEnsureHintPop {
            return CenterBtnInlineEnsureHintPop(context, titleRes, contentRes).apply {
                popupInfo.isDismissOnTouchOutside = isTouchOutsideDismiss
                popupInfo.navigationBarColor = sNavBarColor
                show()
            }
        }
    }
}
