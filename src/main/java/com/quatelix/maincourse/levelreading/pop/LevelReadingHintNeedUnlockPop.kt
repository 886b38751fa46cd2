/*
 * Centered hint that a lesson stays locked until the earlier ones are finished. Its single text
 * view is built in code on a shared background, which callers style through showWithStyle before
 * the first show.
 */
package com.quatelix.maincourse.levelreading.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.quatelix.languagelib.R
import unnamed.DimenHelper

/**
 * 提示课程未解锁（需先完成前面的课程）的居中提示，点击外部关闭。
 */
class LevelReadingHintNeedUnlockPop(context: Context) : CenterPopupView(context) {

    /**
     * This is the same drawable object the text view uses, so changes made in styleBlock show up
     * on screen.
     */
    private val mBg = GradientDrawable().apply { cornerRadius = DimenHelper.dp() * 12f }

    val mTvHint: TextView = TextView(context).apply {
        setText(R.string.hint_finish_last_lesson_to_unlock)
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        val padding = DimenHelper.dp() * 16
        setPadding(padding, padding, padding, padding)
        background = mBg
        this@LevelReadingHintNeedUnlockPop.addView(this, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** 首次显示：[styleBlock] 设置提示背景的样式 */
    fun showWithStyle(isAutoShow: Boolean, styleBlock: (GradientDrawable) -> Unit) {
        styleBlock(mBg)
        showHint(isAutoShow)
    }

    /** 显示提示（已显示则不变） */
    fun showHint(isFirstShow: Boolean) {
        // A first show always calls show(); later calls show it only while it is hidden, so
        // repeated hints do not reopen it.
        if (isFirstShow || !isShow) {
            show()
        }
    }
}
