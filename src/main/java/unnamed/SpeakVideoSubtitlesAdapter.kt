/*
 * Binds each subtitle line of a speak video. The line's words go into a spell-word container,
 * whose pinyin row follows mIsPinyinEnable, and the translation text is always set but gone while
 * mIsTranslationEnable is false. Both flags start true and are read on every bind, so a change
 * shows only on rows bound after it.
 */
package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.widget.FlowArrangeSpellWordContainer
import com.quatelix.maincourse.speak.model.SpeakVideoSubtitleData

/**
 * The speak video lesson's subtitles: each line's words with their pinyin (while pinyin is on) and its translation
 * (while on); the line played is selected.
 */
class SpeakVideoSubtitlesAdapter : SubtitleLinesAdapter<SpeakVideoSubtitleData>(R.layout.speak_video_subtitle_item_view) {

    private var mIsPinyinEnable = true
    private var mIsTranslationEnable = true

    public override fun getDefItemCount(): Int = super.getDefItemCount()

    override fun bindLine(holder: BaseViewHolder, item: SpeakVideoSubtitleData) {
        holder.getView<FlowArrangeSpellWordContainer>(R.id.spellWordContainer).apply {
            mDatas = item.chineseWordMultiList
            visibleSpellViews(mIsPinyinEnable, true)
        }
        holder.setText(R.id.tvTranslate, item.translateText).setGone(R.id.tvTranslate, !mIsTranslationEnable)
    }

    /**
     * Sets the flag without redrawing, so it takes effect only on rows bound from then on.
     */
    fun initPinyinEnable(isEnable: Boolean) {
        mIsPinyinEnable = isEnable
    }

    fun switchPinyinEnable(isEnable: Boolean) {
        mIsPinyinEnable = isEnable
        // Rebinds every row so the lines already shown pick up the new pinyin setting.
        notifyDataSetChanged()
    }

    fun switchTranslation(isEnable: Boolean) {
        mIsTranslationEnable = isEnable
        notifyDataSetChanged()
    }
}
