package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.maincourse.scenecourse.model.SceneVideoSubtitleData

/** The scene video's subtitles: each line with its translation (while enabled); the line played is selected. */
class SubtitleAdapter : BaseQuickAdapter<SceneVideoSubtitleData, BaseViewHolder>(R.layout.scene_video_subtitle_item_view) {
    private var mIsTranslateEnabled = true

    /** the selected (played) line; -1: none */
    var selectedPos = -1
        private set

    @get:JvmName("shownItemCount")
    val defItemCount: Int
        get() = data.size

    override fun convert(holder: BaseViewHolder, item: SceneVideoSubtitleData) {
        holder.itemView.isSelected = holder.layoutPosition == selectedPos
        holder.setText(R.id.tvZh, item.wordText)
            .setText(R.id.tvTranslate, item.translateText)
            .setGone(R.id.tvTranslate, !mIsTranslateEnabled || item.translateText.isBlank())
    }

    fun setTranslateEnabled(isEnabled: Boolean) {
        mIsTranslateEnabled = isEnabled
        notifyDataSetChanged()
    }

    fun markSelected(pos: Int) {
        val lastPos = selectedPos
        if (lastPos == pos) return
        selectedPos = pos
        if (lastPos >= 0) notifyItemChanged(lastPos)
        notifyItemChanged(pos)
    }

    /** the touched line becomes the selected one; the list is redrawn only when [doNotifyAdapt] */
    fun theItemClicked(pos: Int, doNotifyAdapt: Boolean) {
        if (doNotifyAdapt) markSelected(pos) else selectedPos = pos
    }
}
