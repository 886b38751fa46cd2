/*
 * Binds a VocabularyData row to two texts, an icon and a learned-state mark. onBindView stores the
 * item in mItemData first, because updateLearnState reads the item from there.
 */
package com.quatelix.maincourse.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quatelix.basiclib.R as BasicR
import com.quatelix.basiclib.adapter.ACommonViewHolder
import com.quatelix.maincourse.R
import com.quatelix.maincourse.model.VocabularyData

class VocabularyInfosViewHolder(
    parent: ViewGroup,
) : ACommonViewHolder<VocabularyData>(
    parent, R.layout.vocabulary_info_item
) {

    private lateinit var tvTitle: TextView

    private lateinit var tvSubTitle: TextView

    private lateinit var ivIcon: ImageView

    private lateinit var ivLearnState: ImageView

    private lateinit var viewBg: View

    override fun initViews() {
        super.initViews()
        tvTitle = view(R.id.tvTitle) as TextView
        tvSubTitle = view(R.id.tvSubtitle) as TextView
        ivLearnState = view(R.id.ivState) as ImageView
        ivIcon = view(R.id.ivIcon) as ImageView
        viewBg = view(R.id.content)
    }

    /**
     * Gives full opacity when true and 0.7 otherwise. Only the icon and the two texts are dimmed,
     * not the state mark.
     */
    private fun tintItemView(isNormalOrGray: Boolean) {
        val alpha = if (isNormalOrGray) 1f else 0.7f
        ivIcon.alpha = alpha
        tvTitle.alpha = alpha
        tvSubTitle.alpha = alpha
    }

    private fun updateLearnState() {
        val item = mItemData ?: return
        // The mark is cleared first so that a null isLearned leaves it empty instead of showing
        // the icon from a recycled row.
        ivLearnState.setImageDrawable(null)
        val resId = when (item.isLearned) {
            true -> BasicR.mipmap.praise_yellow
            false -> BasicR.mipmap.sand_clock_gray
            null -> 0
        }
        if (resId != 0) ivLearnState.setImageResource(resId)
    }

    override fun onBindView(item: VocabularyData) {
        mItemData = item
        item ?: return
        // The texts are crossed: tvTitle shows subTitle and tvSubTitle shows title.
        tvTitle.text = item.subTitle
        tvSubTitle.text = item.title
        // A non-blank URL wins over imgIconResId. If neither is set, the icon is not touched.
        if (item.imgUrl.isNullOrBlank().not()) loadImg(ivIcon, item.imgUrl)
        else if (item.imgIconResId != 0) ivIcon.setImageResource(item.imgIconResId)
        updateLearnState()
    }

}
