/*
 * Binds a VocabularyCategory row to a title, a subtitle, an icon with a position-based background,
 * and a learned-count label with an animated progress bar. onBindView stores the item in mItemData
 * before calling updateLearnedState, which reads the item from there.
 */
package com.quatelix.maincourse.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.quatelix.basiclib.adapter.ACommonViewHolder
import com.quatelix.maincourse.R
import com.quatelix.maincourse.model.VocabularyCategory
import unnamed.DimenHelper
import unnamed.ViewUtils

class VocabularyCategoryItemViewHolder(
    parent: ViewGroup,
) : ACommonViewHolder<VocabularyCategory>(
    parent, R.layout.vocabulary_learned_info_item
) {

    private lateinit var tvTitle: TextView
    private lateinit var tvSubTitle: TextView

    private lateinit var ivIcon: ImageView

    private lateinit var tvLearnState: TextView

    private lateinit var progress: ProgressBar

    private lateinit var iconBg: View

    override fun initViews() {
        super.initViews()
        tvTitle = view(R.id.tvTitle) as TextView
        tvSubTitle = view(R.id.tvSubtitle) as TextView
        tvLearnState = view(R.id.tvState) as TextView
        ivIcon = view(R.id.ivIcon) as ImageView
        iconBg = view(R.id.viewBg)
        progress = view(R.id.progress) as ProgressBar
        // The bar's range is 0..1000, so the values from calculateProgress are shown against that
        // scale.
        progress.max = 1000
    }

    private fun updateLearnedState() {
        val item = mItemData ?: return
        // Shows learned over total; for example, 12 and 40 become "12/40". The bar then animates
        // up from 0 on every bind.
        tvLearnState.text = String.format("%s/%s", item.learnedCount, item.totalCount)
        // 更新进度
        ViewUtils.animateProgress(progress, 0, item.calculateProgress())
    }

    override fun onBindView(item: VocabularyCategory) {
        mItemData = item
        item ?: return
        tvTitle.text = item.title
        tvSubTitle.text = item.subTitle
        // The background depends on layoutPosition rather than on the item, so it can vary from
        // row to row. A null result leaves iconBg unchanged.
        val bgId = DimenHelper.getIconBg(layoutPosition)
        bgId?.applyTo(iconBg, isForeground = true)
        if (item.imgUrl.isNullOrBlank().not()) loadImg(ivIcon, item.imgUrl)
        else if (item.imgIconResId != 0) ivIcon.setImageResource(item.imgIconResId)
        updateLearnedState()
    }
}
