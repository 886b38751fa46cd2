/*
 * Builds and shows a permission explanation pop at the bottom of the screen. create() bundles the
 * resource ids and the click listener into PermDescPopTexts, copies the shared navigation-bar
 * settings into popupInfo and calls show(). onCreate then binds the inflated layout and applies
 * the texts.
 */
package com.quatelix.basiclib.pop

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import unnamed.CommonPermDescPopBinding

/**
 * Permission explanation pop (bottom of the screen): icon, title, explanation, confirm and cancel buttons.
 */
class BottomCommonPermDescPop private constructor(context: Context, private val mTexts: PermDescPopTexts) :
    BottomPopupView(context) {

    lateinit var mVB: CommonPermDescPopBinding

    override fun getImplLayoutId(): Int = unnamed.R.layout.common_perm_desc_pop

    override fun onCreate() {
        // mVB is assigned only here, so reading it before the pop is created throws, because it is
        // lateinit.
        mVB = CommonPermDescPopBinding.bind(this)
        mTexts.applyTo(mVB)
    }

    companion object {
        /**
         * Shared by all later create() calls. A setter changes only pops created after it, not
         * ones already shown.
         */
        private var sNavBarColor = 0
        private var sHasNavigator = true

        fun setNavBarColor(color: Int) {
            sNavBarColor = color
        }

        fun setHasNavigator(isHasNavigator: Boolean) {
            sHasNavigator = isHasNavigator
        }

        /** Makes the pop and shows it; 0 for a res keeps the default. */
        fun create(
            context: Context, iconRes: Int, titleRes: Int, subtitleRes: Int, confirmTextRes: Int,
            cancelTextRes: Int, isTouchOutsideDismiss: Boolean, clickListener: View.OnClickListener?
        ): BottomCommonPermDescPop {
            val texts = PermDescPopTexts(iconRes, titleRes, subtitleRes, confirmTextRes, cancelTextRes, clickListener)
            return BottomCommonPermDescPop(context, texts).apply {
                popupInfo.isDismissOnTouchOutside = isTouchOutsideDismiss
                popupInfo.navigationBarColor = sNavBarColor
                popupInfo.hasNavigationBar = sHasNavigator
                show()
            }
        }
    }
}
