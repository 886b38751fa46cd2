package unnamed

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnora.chinesia.model.FireFlowerStateData

/** The week's days on the streak page: a lit day shows its flame, joined to lit neighbours; today's is marked. */
class FireFlowerStateAdapter : BaseQuickAdapter<FireFlowerStateData, BaseViewHolder>(R.layout.fire_flower_weekday_state_item_view) {

    override fun convert(holder: BaseViewHolder, item: FireFlowerStateData) {
        // A streakState of 0 is an unlit day. It shows no flame and no links, whatever the
        // continued flags say.
        holder.setGone(R.id.ivDayFire, item.streakState == 0)
        holder.setVisible(R.id.vLinkLast, item.streakState != 0 && item.isContinuedLast)
        holder.setVisible(R.id.vLinkNext, item.streakState != 0 && item.isContinuedNext)
        // The selected state marks today's lit flame on the whole item.
        holder.itemView.isSelected = item.isNowFireLighted
    }

    /** the days' flames appear one after another */
    fun playItemsAnim() {
        // Until the adapter is attached to a RecyclerView there is nothing to animate.
        val list = recyclerViewOrNull ?: return
        // Only children that are laid out take part. Each starts 60 ms after the one before: the
        // seventh waits 360 ms, then fades in over 200 ms.
        for (i in 0 until list.childCount) {
            val child: View = list.getChildAt(i)
            child.alpha = 0f
            child.animate().alpha(1f).setStartDelay(i * 60L).setDuration(200L).start()
        }
    }
}
