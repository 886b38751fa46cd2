/*
 * Full-screen popup shown when a pinyin study session ends. Its binding is inflated on first use,
 * and onCreate wires the back and action buttons and paints the rounded and gradient backgrounds.
 * Clicks on both buttons go to mOutSideClickListener. showOrDismiss builds and shows the popup
 * through an XPopup builder the first time and only shows it again after that.
 */
package com.garnora.pinyincourse.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.XPopup
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import unnamed.DimenHelper
import unnamed.PopPinyinCourseStudyOverBinding
import unnamed.ThemeManager

class PinyinCourseStudyOverPop(context: Context) : FullScreenPopupView(context), View.OnClickListener {

    /**
     * Inflated with attachToParent true into fullPopupContainer, so the layout is added to the
     * popup on first access without a separate addView.
     */
    private val viewBinding by lazy {
        PopPinyinCourseStudyOverBinding.inflate(LayoutInflater.from(context), fullPopupContainer, true)
    }

    val mVB: PopPinyinCourseStudyOverBinding
        get() = viewBinding

    var mOutSideClickListener : View.OnClickListener? = null
    override fun onCreate() {
        mVB.ivBack.setOnClickListener(this)
        // Adds the status bar height to the back button's top margin so a full-screen popup does
        // not draw it under the status bar.
        mVB.ivBack.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin += BaseViewDelegate.statusBarHeight()
        }
        mVB.btnAction.setOnClickListener(this)

        val corners = DimenHelper.cornerRadiusPx()
        // One builder chain: the cream fill is applied to vContentBg, then the colour is switched
        // to white before applying to vInnerBg.
        ThemeManager.drawableBuilder().corners(null, corners, corners)
            .solidColor(0xFFFDEFE0.toInt())
            .applyTo(mVB.vContentBg)
            .solidColor(Color.WHITE)
            .applyTo(mVB.vInnerBg,true)

        ThemeManager.drawableBuilder().gradient(
            startColor = 0xFFF7A84D.toInt(),
            endColor = 0xFFFDEFE0.toInt(),
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
        ).applyTo(mVB.vTopGradient)

    }

    override fun onShow() {
        mVB
    }

    /**
     * With isInit true, the caller's block configures a new XPopup.Builder, which then attaches
     * this view with asCustom and shows it. Otherwise the already attached popup is just shown, so
     * the first call must pass true.
     */
    fun showOrDismiss(isInit:Boolean, builderBlock : XPopup.Builder.() -> Unit) {
        if (isInit) {
            val d = XPopup.Builder(context)
            builderBlock.invoke(d)
            d.asCustom(this).show()
            return
        }

        show()

    }

    /**
     * Back and action clicks reach the same listener, which must tell them apart by view id. With
     * no listener set, a click does nothing.
     */
    override fun onClick(v: View?) {
        mOutSideClickListener?.onClick(v)
    }
}
