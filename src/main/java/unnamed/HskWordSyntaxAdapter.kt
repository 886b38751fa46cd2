package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.maincourse.hsk.model.HskWordGrammarData

/**
 * A word's usages: each usage's title and its example sentences, each with a normal and a slow speaker. A speaker's
 * click reaches the item click listener with the speaker as the view and the example's audio as its data tag.
 */
class HskWordSyntaxAdapter : BaseQuickAdapter<HskWordGrammarData, BaseViewHolder>(R.layout.hsk_word_syntax_item) {

    /**
     * "" means no example is playing. The audio url is the key, so every example sharing that url
     * lights up together.
     */
    private var mPlayingUrl = ""
    private var mIsSlowPlaying = false

    fun getPlayingUrl(): String = mPlayingUrl

    /** marks the example whose audio is [url] playing ("" for none), at the slow speed when [isSlowPlaying] */
    fun setPlayingUrl(url: String, isSlowPlaying: Boolean = false) {
        mPlayingUrl = url
        mIsSlowPlaying = isSlowPlaying
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: HskWordGrammarData) {
        holder.getView<TextView>(R.id.tvSyntaxTitle).text = item.spanTitleInfo ?: item.paraphraseName
        val container = holder.getView<LinearLayout>(R.id.llExamples)
        // The holder is reused for other usages, so the rows are rebuilt from scratch on every
        // bind instead of being appended.
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        item.usageExamples?.forEach { example ->
            val row = inflater.inflate(R.layout.hsk_word_example_item, container, false)
            row.findViewById<TextView>(R.id.tvExample).text = example.zhTitle
            row.findViewById<TextView>(R.id.tvExampleTranslate).text = example.translateTitle
            // An example with a blank audio url never shows as playing, even while mPlayingUrl is
            // "".
            val isPlaying = example.audioUrl.isNotBlank() && example.audioUrl == mPlayingUrl
            listOf(R.id.ivPlayState to false, R.id.ivSlowPlayState to true).forEach { (id, isSlow) ->
                row.findViewById<View>(id).apply {
                    setTag(com.quatelix.basiclib.R.id.data_tag, example.audioUrl)
                    // Only one speaker of the playing example is lit: the normal one when
                    // mIsSlowPlaying is false, the slow one when it is true.
                    isSelected = isPlaying && mIsSlowPlaying == isSlow
                    setOnClickListener { v ->
                        val position = holder.bindingAdapterPosition - headerLayoutCount
                        if (position >= 0) setOnItemClick(v, position)
                    }
                }
            }
            container.addView(row)
        }
    }
}
