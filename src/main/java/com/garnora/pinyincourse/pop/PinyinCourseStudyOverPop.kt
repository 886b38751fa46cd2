package com.garnora.pinyincourse.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.lxj.xpopup.impl.FullScreenPopupView
import unnamed.DeviceUtils
import unnamed.DialogBuilder
import unnamed.DimenHelper
import unnamed.PopPinyinCourseStudyOverBinding
import unnamed.ThemeManager

class PinyinCourseStudyOverPop(context: Context) : FullScreenPopupView(context), View.OnClickListener {

    private val viewBinding by lazy {
        PopPinyinCourseStudyOverBinding.inflate(LayoutInflater.from(context), w, true)
    }

    val mVB: PopPinyinCourseStudyOverBinding
        get() = viewBinding

    var mOutSideClickListener : View.OnClickListener? = null
    override fun C() {
        mVB.ivBack.setOnClickListener(this)
        mVB.ivBack.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin += DeviceUtils.getStatusBarHeight()
        }
        mVB.btnAction.setOnClickListener(this)

        val corners = DimenHelper.getCornerRadius()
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

    override fun L() {
        mVB
    }

    fun showOrDismiss(isInit:Boolean, builderBlock : DialogBuilder.DialogStyle.() -> Unit) {
        if (isInit) {
            val d = DialogBuilder.DialogStyle(context)
            builderBlock.invoke(d)
            d.asCustom(this).I()
            return
        }

        I()

    }

    override fun onClick(v: View?) {
        mOutSideClickListener?.onClick(v)
    }
}
