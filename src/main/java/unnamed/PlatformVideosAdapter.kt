/*
 * Shows platform video items as rows of platform_video_item_view, filling the title, subtitle and
 * formatted length from each item; LoadMoreModule is mixed in so the library's load-more support
 * can be used with this adapter.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.maincourse.platformvideos.model.PlatformVideoInfosData

/** The platform video list's rows: title, translated title and the video's length. */
class PlatformVideosAdapter :
    BaseQuickAdapter<PlatformVideoInfosData, BaseViewHolder>(R.layout.platform_video_item_view), LoadMoreModule {

    /**
     * Runs on every bind, so recycled rows always get fresh text.
     */
    override fun convert(holder: BaseViewHolder, item: PlatformVideoInfosData) {
        holder.setText(R.id.tvVideoTitle, item.title)
        holder.setText(R.id.tvVideoSubtitle, item.subtitle)
        holder.setText(R.id.tvVideoDuration, item.formattedTimeInfo)
    }

    /** empties the list */
    fun clearDatas() {
        setList(null)
    }
}
