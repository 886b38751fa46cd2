package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The scored items of a reading (the tests page): text and score. */
class EvaluateResultAdapter : BaseQuickAdapter<EvaluateWordResult, BaseViewHolder>(R.layout.item_evaluate_result) {
    override fun convert(holder: BaseViewHolder, item: EvaluateWordResult) {
        holder.setText(R.id.tvWord, item.text())
        // The score is an Int, so it is turned into text first. BaseViewHolder.setText with a bare
        // Int would read it as a string resource id.
        holder.setText(R.id.tvScore, item.score().toString())
    }
}
