/*
 * Binds each subtitle line's Chinese text and its translation, while SubtitleLinesAdapter handles
 * which line is selected. A single flag hides every translation at once.
 */
package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.maincourse.scenecourse.model.SceneVideoSubtitleData

/** The scene video's subtitles: each line with its translation (while enabled); the line played is selected. */
class SubtitleAdapter : SubtitleLinesAdapter<SceneVideoSubtitleData>(R.layout.scene_video_subtitle_item_view) {
    private var mIsTranslateEnabled = true

    /**
     * The JVM name avoids a clash with the getDefItemCount() inherited from BaseQuickAdapter; the
     * count is data.size, with no header or footer.
     */
    @get:JvmName("shownItemCount")
    val defItemCount: Int
        get() = data.size

    /**
     * The translation row is hidden when translations are off or when its text is blank.
     */
    override fun bindLine(holder: BaseViewHolder, item: SceneVideoSubtitleData) {
        holder.setText(R.id.tvZh, item.wordText)
            .setText(R.id.tvTranslate, item.translateText)
            .setGone(R.id.tvTranslate, !mIsTranslateEnabled || item.translateText.isBlank())
    }

    /**
     * Redraws every row, because the flag affects each line.
     */
    fun setTranslateEnabled(isEnabled: Boolean) {
        mIsTranslateEnabled = isEnabled
        notifyDataSetChanged()
    }
}
