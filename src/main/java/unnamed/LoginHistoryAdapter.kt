package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.model.UserInitData

/**
 * The accounts that signed in on this device, each by its account name; the current user's is marked, and
 * a record without a user is the "sign in another way" row. In edit mode each account shows its clear button.
 */
class LoginHistoryAdapter : BaseQuickAdapter<UserInitData, BaseViewHolder>(R.layout.login_history_item) {

    private var mCurrentUserId: String? = null
    private var mIsEditMode = false

    /** whether no account is listed */
    fun isEmpty(): Boolean = data.isEmpty()

    fun setCurrentUserId(userId: String?) {
        mCurrentUserId = userId
        notifyDataSetChanged()
    }

    fun setEditMode(isEditMode: Boolean) {
        mIsEditMode = isEditMode
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: UserInitData) {
        val isOtherLogin = item.userId.isNullOrEmpty()
        holder.setText(R.id.tvAccount, if (isOtherLogin) context.getString(R.string.other_login) else item.account.orEmpty())
        holder.setGone(R.id.tvLastLogin, isOtherLogin || item.userId != mCurrentUserId)
        holder.setGone(R.id.ivClear, isOtherLogin || !mIsEditMode)
    }
}
