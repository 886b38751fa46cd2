package com.quatelix.maincourse.scenecourse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.quatelix.languagelib.R as LanguageR
import unnamed.StudyBreakHintPopBinding

/**
 * The study rooms' "leave before the end?" pop (CommonStudyRoomView): panda, title, a second line,
 * confirm (stay), cancel (leave) and a third button the room may show (tvBtnCenter); the buttons' clicks go to
 * mOutsideClickListener. Its views are there from construction (mVB) so the room sets texts first.
 */
class StudyBreakHintPop(context: Context) : CenterPopupView(context) {

    /**
     * Inflated at construction, so the room can set texts and buttons before showing the pop.
     */
    val mVB: StudyBreakHintPopBinding =
        StudyBreakHintPopBinding.inflate(LayoutInflater.from(context), this, true)

    var mOutsideClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            // All three buttons share one listener. Setting it again replaces it, and null clears
            // their clicks.
            mVB.run { arrayOf(tvBtnConfirm, tvBtnCancel, tvBtnCenter) }.forEach { it.setOnClickListener(value) }
        }

    var mPopDismissListener: ((BasePopupView) -> Unit)? = null

    init {
        // These are defaults that the room may overwrite after construction.
        mVB.tvTitle.setText(LanguageR.string.hint_lost_progress_exit_study)
        mVB.tvBtnConfirm.setText(LanguageR.string.continue_study)
        mVB.tvBtnCancel.setText(LanguageR.string.leave)
    }

    /** shows the pop again (its texts as the room last set them) */
    fun reshow() {
        show()
    }

    fun setCancelBtnVisible(isVisible: Boolean) {
        mVB.tvBtnCancel.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun dismiss() {
        // The listener only hears the dismiss of a shown pop, so repeated dismiss calls do not
        // repeat it.
        val wasShown = isShow
        super.dismiss()
        if (wasShown) mPopDismissListener?.invoke(this)
    }
}
