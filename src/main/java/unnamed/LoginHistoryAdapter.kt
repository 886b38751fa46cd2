package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.model.UserInitData

/** The accounts that signed in on this device, each by its account name. */
class LoginHistoryAdapter : BaseQuickAdapter<UserInitData, BaseViewHolder>(R.layout.login_history_item) {

    /** whether no account is listed */
    fun isEmpty(): Boolean = data.isEmpty()

    override fun convert(holder: BaseViewHolder, item: UserInitData) {
        holder.setText(R.id.tvAccount, item.account.orEmpty())
    }
}
