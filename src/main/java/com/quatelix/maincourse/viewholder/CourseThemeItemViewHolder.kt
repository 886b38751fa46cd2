/*
 * Binds a CourseThemeData row to a title, a subtitle and an icon slot that shows either a PAG
 * animation or a static image. A full bind picks the slot and loads it. A partial bind carrying
 * "payload_icon_anim" only starts the animation and leaves the rest of the row untouched.
 */
package com.quatelix.maincourse.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quatelix.basiclib.adapter.ACommonViewHolder
import com.quatelix.maincourse.R
import com.quatelix.maincourse.model.CourseThemeData
import org.libpag.PAGImageView

class CourseThemeItemViewHolder(
    parent: ViewGroup,
) : ACommonViewHolder<CourseThemeData>(
    parent, R.layout.course_subject_item
) {

    private lateinit var tvTitle: TextView

    private lateinit var tvSubTitle: TextView

    private lateinit var ivImg: ImageView

    private lateinit var ivAnimView: PAGImageView

    override fun initViews() {
        tvTitle = view(R.id.tvTitle) as TextView
        tvSubTitle = view(R.id.tvSubtitle) as TextView
        ivImg = view(R.id.ivIcon) as ImageView
        ivAnimView = view(R.id.ivAnimView) as PAGImageView
    }

    /**
     * Acts only when the last full bind chose the animation slot, and leaves an animation that is
     * already running alone.
     */
    private fun playIconAnim() {
        if (ivAnimView.visibility != View.VISIBLE) return
        if (ivAnimView.isPlaying().not()) ivAnimView.play()
    }

    override fun onBindView(item: CourseThemeData) {
        mItemData = item

        item ?: return
        tvTitle.text = item.title
        tvSubTitle.text = item.subTitle
        // A non-blank animation path wins over any image, and the two views are toggled so only
        // one of them shows.
        if (item.animImgPath.isNullOrBlank().not()) {
            ivImg.visibility = View.GONE
            ivAnimView.visibility = View.VISIBLE
            ivAnimView.path = item.animImgPath
        } else {
            ivAnimView.visibility = View.GONE
            ivImg.visibility = View.VISIBLE
            // A non-blank URL wins over imgResId, and the return skips the resource fallback
            // below.
            item.imgUrl?.let {
                if (it.isNullOrBlank().not()) {
                    loadImg(ivImg, item.imgUrl, 0)
                    return
                }
            }
            if (item.imgResId != 0) ivImg.setImageResource(item.imgResId)
        }
    }

    /**
     * Any payload other than the icon-animation string is ignored, and an empty payload list goes
     * to the base class.
     */
    override fun onBindView(item: CourseThemeData, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            mItemData = item
            for (payload in payloads) {
                if (payload == "payload_icon_anim") playIconAnim()
            }
        } else super.onBindView(item, payloads)
    }

}
