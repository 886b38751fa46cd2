package com.quatelix.maincourse.scenecourse.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drake.net.Post
import com.drake.net.utils.scopeNet
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.pop.CommonCenterEnsureHintPop
import com.quatelix.maincourse.scenecourse.model.SceneVideoSubtitleData
import com.quatelix.maincourse.scenecourse.model.ZhAndTranslateData
import kotlinx.coroutines.launch
import unnamed.R
import unnamed.ScopeProvider

/**
 * One page of the intensive reading: besides the subtitle, its keywords; touching one shows it in the word pop
 * and looks up its translation (the tree's click-word request); when that fails the pop closes after a second
 * with a retry hint (RetryToastCoroutine).
 */
class SceneVideoSubtitleReadViewHolder(view: View) : BaseViewHolder(view) {
    private var mWordPop: CommonCenterEnsureHintPop? = null

    fun bindKeywords(item: SceneVideoSubtitleData) {
        val keywordsView = getView<LinearLayout>(R.id.llKeywords)
        // Holders are reused across pages, so the previous page's keywords go before the new ones
        // are added.
        keywordsView.removeAllViews()
        // A null keyword list shows no keywords.
        item.clickWord.orEmpty().forEach { word ->
            keywordsView.addView(TextView(itemView.context).apply {
                text = word
                // The padding is in pixels.
                setPadding(16, 8, 16, 8)
                setOnClickListener { lookUpWord(word) }
            })
        }
    }

    private fun lookUpWord(word: String) {
        // The word shows at once without a translation, and the pop is filled again when the reply
        // comes.
        showOrCancelClickWordPop(true, ZhAndTranslateData().apply { zhText = word })
        scopeNet {
            val data = Post<BaseApiRespBean<ZhAndTranslateData>>("/api/study-home/v1/majorCourse/clickWord") {
                json("text" to word)
            }.await().data ?: throw IllegalStateException("no translation of $word")
            // A blank word in the reply falls back to the tapped word.
            data.zhText = data.zhText.ifBlank { word }
            showOrCancelClickWordPop(true, data)
        }.catch {
            // Launched in the app-wide scope rather than the failed request's own.
            ScopeProvider.appScope().launch { RetryToastCoroutine(this@SceneVideoSubtitleReadViewHolder).invoke(this) }
        }
    }

    /** shows the word pop with [data] (a ZhAndTranslateData), or takes it away */
    fun showOrCancelClickWordPop(isShow: Boolean, data: Any?) {
        if (!isShow) {
            mWordPop?.hidePop()
            return
        }
        // Anything but a ZhAndTranslateData leaves the pop as it is.
        val word = data as? ZhAndTranslateData ?: return
        // One pop per holder, created on first use and reused for later words.
        val pop = mWordPop ?: CommonCenterEnsureHintPop(itemView.context).also { newPop ->
            newPop.mVB.confirmButton.visibility = View.GONE
            newPop.mVB.cancelButton.setText(android.R.string.ok)
            newPop.mOutsideClickListener = View.OnClickListener { newPop.hidePop() }
            mWordPop = newPop
        }
        pop.mVB.titleView.text = word.zhText
        (pop.mVB.hiddenView as? TextView)?.text = word.translateText
        pop.showPop(false)
    }
}
