package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.widget.FlowArrangeSpellWordContainer
import com.quatelix.basiclib.widget.SpeakerNormalSlowStatesView
import com.quatelix.maincourse.speak.model.SpeakKnowledgeInfoData

/**
 * Rows of a speak knowledge card: speaker, the sentence's characters with pinyin, translation. The row whose
 * audio plays ([playingUrl]) shows its speaker playing; a touch on a speaker is an item click on that row.
 */
open class SpeakSentenceRowsAdapter : BaseQuickAdapter<SpeakKnowledgeInfoData, BaseViewHolder>(R.layout.speak_knowledge_sentence_item_view) {
    /**
     * Blank means no row is playing. convert also requires it to be non-blank, so rows with a
     * blank audioUrl never show as playing.
     */
    var playingUrl = ""
    /**
     * Read only in convert, so a change reaches rows on their next bind, not rows already on
     * screen.
     */
    var mClickWordHandler: ClickWordHandler? = null

    /**
     * Widens getDefItemCount to public so callers outside the adapter can read the number of data
     * items.
     */
    public override fun getDefItemCount(): Int = super.getDefItemCount()

    override fun convert(holder: BaseViewHolder, item: SpeakKnowledgeInfoData) {
        holder.getView<FlowArrangeSpellWordContainer>(R.id.spellWordView).apply {
            mOutsideClickListener = mClickWordHandler
            mDatas = item.spellWordsDatas
        }
        holder.setText(R.id.tvTranslate, item.tranText)
        holder.getView<SpeakerNormalSlowStatesView>(R.id.speakerStatesView).apply {
            updatePlayingState(playingUrl.isNotBlank() && playingUrl == item.audioUrl, false, !mIsNormalPlaying)
            // holder.layoutPosition is read when the speaker is tapped, not when the row is bound,
            // so the position stays current after rows move.
            mOutsideClickListener = android.view.View.OnClickListener { setOnItemClick(it, holder.layoutPosition) }
        }
    }
}

/** The core sentences (or the dialogue lines) of a speak knowledge card, played in order. */
class SpeakTopSentencesAdapter : SpeakSentenceRowsAdapter() {
    /** a dialogue (card type 4) rather than core sentences */
    var mIsDialogueStyle = false

    fun setClickWordHandler(handler: ClickWordHandler?) {
        // Does not notify; rows already bound keep the previous handler until they are bound
        // again.
        mClickWordHandler = handler
    }

    fun setDialogueStyle(isDialogue: Boolean) {
        mIsDialogueStyle = isDialogue
    }

    /** marks the row of [url] playing (or, [isPlaying] false, none) */
    fun updatePlayingState(url: String, isPlaying: Boolean = true, isNotify: Boolean = true) {
        // With isPlaying false the playing row is cleared, whatever url is passed.
        playingUrl = if (isPlaying) url else ""
        // isNotify false only stores the url; rows refresh on their next bind.
        if (isNotify) notifyDataSetChanged()
    }
}
