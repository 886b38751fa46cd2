/*
 * Binds a SubjectLessonData row to a title, a subtitle, a popularity badge, an icon and a
 * learn-state mark derived from learnedProgress. The lateinit views are assigned in initViews,
 * which must run before any bind or the first access throws.
 */
package com.quatelix.maincourse.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quatelix.basiclib.R as BasicR
import com.quatelix.basiclib.adapter.ACommonViewHolder
import com.quatelix.maincourse.R
import com.quatelix.maincourse.model.SubjectLessonData

class SubjectLessonViewHoler(
    parent: ViewGroup,
) : ACommonViewHolder<SubjectLessonData>(
    parent, R.layout.lesson_infos_item
) {

    private lateinit var tvTitle: TextView

    private lateinit var tvSubTitle: TextView

    private lateinit var ivPopState: ImageView

    private lateinit var ivIcon: ImageView

    private lateinit var ivLearnState: ImageView

    override fun initViews() {
        super.initViews()
        tvTitle = view(R.id.tvTitle) as TextView
        tvSubTitle = view(R.id.tvSubtitle) as TextView
        ivPopState = view(R.id.ivPopState) as ImageView
        ivIcon = view(R.id.ivIcon) as ImageView
        ivLearnState = view(R.id.ivState) as ImageView
    }

    override fun onBindView(item: SubjectLessonData) {
        mItemData = item
        item ?: return
        tvTitle.text = item.title
        tvSubTitle.text = item.subTitle
        // GONE lets the layout close up the badge's space, while the learn-state mark below uses
        // INVISIBLE and keeps its space.
        ivPopState.visibility = if (item.isPopular) View.VISIBLE else View.GONE
        // A non-zero resource id is preferred over the URL.
        if (item.imgResId != 0) ivIcon.setImageResource(item.imgResId)
        else loadImg(ivIcon, item.imgUrl)
        ivLearnState.visibility = if (item.learnedProgress > 0) View.VISIBLE else View.INVISIBLE
        // Progress 100 shows the green check, and any other positive value, such as 40, shows the
        // gray step. Zero or less hides the mark without changing its image.
        if (item.learnedProgress > 0) {
            val resId = when (item.learnedProgress) {
                100 -> BasicR.mipmap.ok_circle_green
                else -> BasicR.mipmap.circle_step_gray
            }
            ivLearnState.setImageResource(resId)
        }
    }

}
