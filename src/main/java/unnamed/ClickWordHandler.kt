package unnamed

import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModel
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.pop.CommonCenterEnsureHintPop
import com.quatelix.maincourse.scenecourse.model.ClickWordMapRangeIndex
import com.quatelix.maincourse.scenecourse.model.ZhAndTranslateData

/**
 * Taps on the words of a subject's text (the spell-word views, whose tag is the word's [ClickWordMapRangeIndex]):
 * asks the translation of the tapped word (through the page's view model's scope) and shows the word with it in a
 * pop. The page is told "showLoading", "dismissLoading" and "showError" through [callback].
 */
class ClickWordHandler(private val mContext: Context, private val mViewModel: ViewModel) : View.OnClickListener {

    interface ClickWordCallback {
        fun onHandleAction(action: String)
    }

    var callback: ClickWordCallback? = null

    /** the whole Chinese text of the subject */
    var mWordChinese = ""
        private set

    var mSpellWords: List<SpellWordData>? = null
        private set

    /**
     * While disabled, taps are ignored.
     */
    private var mIsEnabled = true

    private var mOnWordClickListener: (() -> Unit)? = null

    private var mWordPop: CommonCenterEnsureHintPop? = null

    fun setWordChinese(wordChinese: String?) {
        mWordChinese = wordChinese ?: ""
    }

    fun setSpellWords(spellWords: List<SpellWordData>?) {
        mSpellWords = spellWords
    }

    fun setEnabled(isEnabled: Boolean) {
        mIsEnabled = isEnabled
    }

    /** told before a tapped word is looked up (the page stops its audio) */
    fun setOnWordClickListener(listener: () -> Unit) {
        mOnWordClickListener = listener
    }

    override fun onClick(v: View?) {
        if (!mIsEnabled) return
        // Only views tagged with a ClickWordMapRangeIndex respond, and a null or blank word is
        // ignored.
        val theWord = (v?.tag as? ClickWordMapRangeIndex)?.theClickWord ?: return
        if (theWord.isBlank()) return
        // The listener runs before loading shows, so the page stops its audio first.
        mOnWordClickListener?.invoke()
        callback?.onHandleAction("showLoading")
        // The request runs in the view model's scope, not the page's.
        mViewModel.scopeNetLife {
            val resp = Post<BaseApiRespBean<ZhAndTranslateData>>("/api/study-home/v1/majorCourse/clickWord") {
                json("text" to theWord)
            }.await()
            // Loading is dismissed on both outcomes. A failed answer or an empty one shows the
            // error.
            callback?.onHandleAction("dismissLoading")
            val data = resp.data
            if (resp.isSuc() && data != null) showWordPop(theWord, data.translateText) else callback?.onHandleAction("showError")
        }.catch {
            callback?.onHandleAction("dismissLoading")
            callback?.onHandleAction("showError")
        }
    }

    private fun showWordPop(word: String, translate: String) {
        // The pop is built once and reused; later taps only change its title and translation.
        val pop = mWordPop ?: CommonCenterEnsureHintPop(mContext).also { newPop ->
            newPop.mVB.confirmButton.visibility = View.GONE
            newPop.mVB.cancelButton.setText(android.R.string.ok)
            // A tap outside the pop hides it.
            newPop.mOutsideClickListener = View.OnClickListener { newPop.hidePop() }
            mWordPop = newPop
        }
        pop.mVB.titleView.text = word
        (pop.mVB.hiddenView as? android.widget.TextView)?.text = translate
        pop.showPop(false)
    }
}
