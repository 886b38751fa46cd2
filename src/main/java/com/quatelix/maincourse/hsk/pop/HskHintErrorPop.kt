package com.quatelix.maincourse.hsk.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import unnamed.HskHintErrorPopBinding
import unnamed.SpellWordData

/** After a wrong choice: the right word with its pinyin, and "next"; the click goes to [mOutSideClickListener]. */
class HskHintErrorPop(context: Context) : BottomPopupView(context) {

    val mVB: HskHintErrorPopBinding = HskHintErrorPopBinding.inflate(LayoutInflater.from(context), this, true)

    var mOutSideClickListener: ((View?) -> Unit)? = null

    init {
        // The pop never closes itself: outside touches and back are off, and next only calls the
        // listener; callers close it with dismissPop.
        popupInfo.isDismissOnTouchOutside = false
        popupInfo.isDismissOnBackPressed = false
        mVB.tvBtnNext.setOnClickListener { mOutSideClickListener?.invoke(it) }
    }

    /** shows the right word ([isInit]: the pop was just made) */
    fun showHintWords(words: List<SpellWordData>?, isInit: Boolean) {
        // The words are joined without spaces and their pinyin with spaces; null words clear both
        // lines.
        mVB.tvWord.text = words?.joinToString("") { it.wordText }
        mVB.tvSpell.text = words?.joinToString(" ") { it.spellText }
        // A pop that is already showing is only refilled, unless it was just made.
        if (isInit || !isShow) {
            show()
        }
    }

    fun dismissPop() {
        dismiss()
    }
}
