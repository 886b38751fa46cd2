/*
 * Ends a sentence study. show stores the per-sentence scores and an optional listener on a new pop
 * before XPopup shows it. onCreate then fills in the average score and one line per sentence.
 * Confirm closes the pop, opens the streak page, and then passes the click to the listener.
 */
package com.quatelix.maincourse.pop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garnora.chinesia.ui.FireFlowerWeekdayStatesActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.quatelix.maincourse.model.SentenceData
import unnamed.R

/** The end of a sentence study: the average score and each sentence with its score; its confirm opens the streak page. */
class StudySentenceOverPop(context: Context) : CenterPopupView(context) {

    companion object {
        /**
         * The results are set before show because onCreate reads them when the pop is built.
         */
        fun show(context: Context, result: List<Pair<SentenceData, Int>>, clickListener: View.OnClickListener?): StudySentenceOverPop {
            val pop = StudySentenceOverPop(context)
            pop.mResult = result
            pop.mClickListener = clickListener
            XPopup.Builder(context).asCustom(pop).show()
            return pop
        }
    }

    private var mResult: List<Pair<SentenceData, Int>> = emptyList()
    private var mClickListener: View.OnClickListener? = null

    override fun getImplLayoutId(): Int = R.layout.study_sentence_over_pop

    override fun onCreate() {
        super.onCreate()
        // An empty list averages to NaN and shows 0. Otherwise the average is rounded half up:
        // scores 80 and 85 average 82.5 and show 83.
        val average = mResult.map { it.second }.average().let { if (it.isNaN()) 0 else Math.round(it).toInt() }
        findViewById<TextView>(R.id.tvScore).text = context.getString(R.string.sentence_study_over, average)
        // One line per sentence: its subtitle, two spaces, then its score.
        findViewById<TextView>(R.id.tvContent).text = mResult.joinToString("\n") { "${it.first.subTitle}  ${it.second}" }
        findViewById<View>(R.id.btnConfirm).setOnClickListener {
            dismiss()
            context.startActivity(Intent(context, FireFlowerWeekdayStatesActivity::class.java)) // the streak, after a study
            mClickListener?.onClick(it)
        }
    }
}
