/*
 * Fills one app_guide_item page per AppGuideInfoData, with an image and two texts.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnora.chinesia.model.AppGuideInfoData

/** The pages of the app guide: picture, title, text. */
class AppGuideAdapter : BaseQuickAdapter<AppGuideInfoData, BaseViewHolder>(R.layout.app_guide_item) {
    override fun convert(holder: BaseViewHolder, item: AppGuideInfoData) {
        // guidePageImgRes is a drawable resource id, since setImageResource takes one.
        holder.setImageResource(R.id.ivGuidePage, item.guidePageImgRes)
        holder.setText(R.id.tvGuideTitle, item.titleTextRes)
        holder.setText(R.id.tvGuideSubtitle, item.subTitleTextRes)
    }
}
