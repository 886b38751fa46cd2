package com.quatelix.maincourse.hsk3.pop

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.quatelix.maincourse.R
import com.quatelix.maincourse.model.AnswerOption

/**
 * After a choice: right or wrong, and the right answer (word, pinyin, translation); the feedback flag and "continue"
 * go to the listener set with [setMOutSideClickListener].
 */
class Hsk3HintAnswerPop(context: Context) : BottomPopupView(context) {

    private var mOutSideClickListener: ((View) -> Unit)? = null

    private var mIsFirstShow = true

    override fun getImplLayoutId(): Int = R.layout.hsk3_hint_right_answer_view

    /**
     * Outside taps and the back key do nothing. The pop closes only through dismissPop.
     */
    init {
        popupInfo.isDismissOnTouchOutside = false
        popupInfo.isDismissOnBackPressed = false
    }

    override fun onCreate() {
        // The flag and "continue" clicks both go to the same listener, which gets the clicked
        // view.
        val onClick = View.OnClickListener { mOutSideClickListener?.invoke(it) }
        findViewById<View>(R.id.ivFlag).setOnClickListener(onClick)
        findViewById<View>(unnamed.R.id.tvBtnNext).setOnClickListener(onClick)
    }

    fun setMOutSideClickListener(listener: (View) -> Unit) {
        mOutSideClickListener = listener
    }

    fun setFirstShow(isFirstShow: Boolean) {
        mIsFirstShow = isFirstShow
    }

    /** shows whether the choice was right and the [rightOption] of a subject of [serverType] */
    fun bindData(rightOption: AnswerOption?, serverType: Int, isRight: Boolean) {
        // bindData shows the pop itself on the first use or when it is hidden.
        if (mIsFirstShow || !isShow) show()
        findViewById<TextView>(unnamed.R.id.tvResult).setText(if (isRight) unnamed.R.string.hsk3_answer_right else unnamed.R.string.hsk3_answer_wrong)
        // With no right option only the result line changes; the answer line keeps its old text.
        val answer = rightOption ?: return
        // For server type 1001 the word shown is the translation; for other types it is the
        // Chinese text.
        val word = if (serverType == 1001) answer.translateName else answer.zhText
        // Blank parts are dropped and repeats merged. For 1001, (hello, nǐ hǎo, hello) shows as
        // "hello  nǐ hǎo".
        findViewById<TextView>(unnamed.R.id.tvRightAnswer).text = listOf(word, answer.pinyin, answer.translateName)
            .filter { it.isNotBlank() }.distinct().joinToString("  ")
    }

    fun dismissPop() {
        dismiss()
    }
}
