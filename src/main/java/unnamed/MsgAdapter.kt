package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnora.chinesia.msg.MsgData

/** The message centre's rows: icon, title, summary and an unread dot. */
class MsgAdapter : BaseQuickAdapter<MsgData, BaseViewHolder>(R.layout.msg_in_center_item_view), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: MsgData) {
        holder.setText(R.id.tvMsgTitle, item.title)
        holder.setText(R.id.tvMsgSubtitle, item.subtitle)
        // a pinned group is unread while it still holds unread messages; a system message until it is opened
        val isUnread = when (item.groupType) {
            MsgData.GROUP_TYPE_CUSTOMER_SERVICE, MsgData.GROUP_TYPE_INTERACTION -> item.isHasUnRead
            else -> !item.isRead
        }
        holder.setGone(R.id.ivUnreadDot, !isUnread)
    }

    /** redraws the row of the item at [position] */
    fun refreshItem(position: Int) {
        notifyItemChanged(position + headerLayoutCount)
    }
}
