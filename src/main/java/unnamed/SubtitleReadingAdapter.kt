package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.maincourse.scenecourse.model.SceneVideoSubtitleData
import com.quatelix.maincourse.scenecourse.viewholder.SceneVideoSubtitleReadViewHolder
import com.quatelix.maincourse.scenecourse.viewmodel.SceneLearnViewMode

/**
 * The intensive reading's pages, one a subtitle: the text, its translation (while enabled), the read-aloud
 * button (ivSpeakTips), and once read the learner's recording (flUserSpeaker) with its score. Touches on those
 * two go to the item click listener with the view touched; its keywords open the word pop.
 */
class SubtitleReadingAdapter : BaseQuickAdapter<SceneVideoSubtitleData, SceneVideoSubtitleReadViewHolder>(R.layout.scene_subtitle_reading_item_view) {
    private var mViewModel: SceneLearnViewMode? = null
    /**
     * Keyed by position, so a hidden translation stays with the position, not with the subtitle.
     */
    private var mTranslateHiddenPos = mutableSetOf<Int>()
    private var mPlayingAudioUrl = ""
    private var mSpeechItemPos = -1

    fun setViewModel(viewModel: SceneLearnViewMode) {
        mViewModel = viewModel
    }

    override fun onItemViewHolderCreated(viewHolder: SceneVideoSubtitleReadViewHolder, viewType: Int) {
        // Listeners are set once per holder; the position is read at click time because holders
        // are reused for other items.
        listOf(R.id.ivSpeakTips, R.id.flUserSpeaker).forEach { id ->
            viewHolder.getView<android.view.View>(id).setOnClickListener { v ->
                val pos = viewHolder.bindingAdapterPosition
                // NO_POSITION (-1) while the item is removed or its layout is pending, and then
                // the click is dropped.
                if (pos >= 0) getOnItemClickListener()?.onItemClick(this, v, pos)
            }
        }
    }

    override fun convert(holder: SceneVideoSubtitleReadViewHolder, item: SceneVideoSubtitleData) {
        val pos = holder.layoutPosition
        val result = item.speechResultData
        holder.setText(R.id.tvZh, item.wordText)
            .setText(R.id.tvTranslate, item.translateText)
            .setGone(R.id.tvTranslate, pos in mTranslateHiddenPos)
            .setGone(R.id.ivSpeakTips, pos == mSpeechItemPos)
            .setGone(R.id.flUserSpeaker, result == null)
            .setGone(R.id.tvScore, result == null)
            .setText(R.id.tvScore, result?.totalScore?.toString() ?: "")
        holder.bindKeywords(item)
        // The recording is marked as playing only when its audio URL equals the one now playing.
        holder.getView<android.view.View>(R.id.flUserSpeaker).isSelected =
            result != null && result.audioUrl == mPlayingAudioUrl
    }

    fun setPlayingAudioUrl(url: String) {
        mPlayingAudioUrl = url
        // A full redraw: any page's recording may start or stop being marked.
        notifyDataSetChanged()
    }

    /** back to the page's first look (the read-aloud button shown) */
    fun resetItem(pos: Int) {
        if (pos < 0) return
        // The read state is cleared only if it belongs to this page; the page is redrawn either
        // way.
        if (mSpeechItemPos == pos) mSpeechItemPos = -1
        notifyItemChanged(pos)
    }

    fun enableTranslate(isEnable: Boolean, itemPos: Int) {
        if (itemPos < 0) return
        if (isEnable) mTranslateHiddenPos.remove(itemPos) else mTranslateHiddenPos.add(itemPos)
        notifyItemChanged(itemPos)
    }

    /** the page being read aloud (-1: none) */
    fun updateSpeechItemPos(pos: Int) {
        val last = mSpeechItemPos
        mSpeechItemPos = pos
        // Both the old and the new page are redrawn; -1 on either side is skipped.
        if (last >= 0) notifyItemChanged(last)
        if (pos >= 0) notifyItemChanged(pos)
    }

    fun notifySpeechResult(pos: Int) {
        if (pos >= 0) notifyItemChanged(pos)
    }
}
