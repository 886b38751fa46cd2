package unnamed

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.maincourse.R
import com.quatelix.maincourse.model.BannerData
import com.quatelix.maincourse.model.CourseThemeData
import com.quatelix.maincourse.viewholder.CourseThemeItemViewHolder
import com.youth.banner.adapter.BannerAdapter

/** The course home's theme cards (CourseThemeItemViewHolder); while active, their icon animations play. */
class CourseThemeAdapter : BaseQuickAdapter<CourseThemeData, BaseViewHolder>(R.layout.course_subject_item) {

    private var mIsActive = false

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        CourseThemeItemViewHolder(parent)

    override fun convert(holder: BaseViewHolder, item: CourseThemeData) {
        (holder as CourseThemeItemViewHolder).onBindView(item)
    }

    override fun convert(holder: BaseViewHolder, item: CourseThemeData, payloads: List<Any>) {
        (holder as CourseThemeItemViewHolder).onBindView(item, payloads)
    }

    /** the page shows (true) or is hidden (false): the cards' icon animations play while it shows */
    fun setActive(isActive: Boolean) {
        if (mIsActive == isActive) return
        mIsActive = isActive
        if (isActive && data.isNotEmpty()) {
            notifyItemRangeChanged(headerLayoutCount, data.size, "payload_icon_anim")
        }
    }
}

/** The course home's banners: each banner's image. */
class MainBannerAdapter : BannerAdapter<BannerData, MainBannerAdapter.Holder>(null) {

    class Holder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder = Holder(ImageView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        scaleType = ImageView.ScaleType.CENTER_CROP
    })

    override fun onBindView(holder: Holder, data: BannerData, position: Int, size: Int) {
        if (data.imgUrl.isNotBlank()) {
            Glide.with(holder.imageView).load(data.imgUrl).into(holder.imageView)
        } else if (data.imgResId != 0) {
            holder.imageView.setImageResource(data.imgResId)
        }
    }
}
