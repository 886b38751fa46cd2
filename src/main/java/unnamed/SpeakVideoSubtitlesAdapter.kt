package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.widget.FlowArrangeSpellWordContainer
import com.quatelix.maincourse.speak.model.SpeakVideoSubtitleData

/**
 * The speak video lesson's subtitles: each line's words with their pinyin (while pinyin is on) and its translation
 * (while on); the line played is selected.
 */
class SpeakVideoSubtitlesAdapter : BaseQuickAdapter<SpeakVideoSubtitleData, BaseViewHolder>(R.layout.speak_video_subtitle_item_view) {

    private var mIsPinyinEnable = true
    private var mIsTranslationEnable = true

    /** the selected (played) line; -1: none */
    var selectedPos = -1
        private set

    public override fun getDefItemCount(): Int = super.getDefItemCount()

    override fun convert(holder: BaseViewHolder, item: SpeakVideoSubtitleData) {
        holder.itemView.isSelected = holder.layoutPosition == selectedPos
        holder.getView<FlowArrangeSpellWordContainer>(R.id.spellWordContainer).apply {
            mDatas = item.chineseWordMultiList
            visibleSpellViews(mIsPinyinEnable, true)
        }
        holder.setText(R.id.tvTranslate, item.translateText).setGone(R.id.tvTranslate, !mIsTranslationEnable)
    }

    fun initPinyinEnable(isEnable: Boolean) {
        mIsPinyinEnable = isEnable
    }

    fun switchPinyinEnable(isEnable: Boolean) {
        mIsPinyinEnable = isEnable
        notifyDataSetChanged()
    }

    fun switchTranslation(isEnable: Boolean) {
        mIsTranslationEnable = isEnable
        notifyDataSetChanged()
    }

    fun markSelected(pos: Int) {
        val lastPos = selectedPos
        if (lastPos == pos) return
        selectedPos = pos
        if (lastPos >= 0) notifyItemChanged(lastPos)
        notifyItemChanged(pos)
    }

    /** the touched line becomes the selected one; the list is redrawn only when [isNeedNotify] */
    fun theItemClicked(pos: Int, isNeedNotify: Boolean) {
        if (isNeedNotify) markSelected(pos) else selectedPos = pos
    }
}
