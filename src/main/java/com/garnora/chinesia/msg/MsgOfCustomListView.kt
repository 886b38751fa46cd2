package com.garnora.chinesia.msg

import android.content.Context
import com.garnora.chinesia.R

/** The message centre's group of the customer service's replies; opened from its row in the centre. */
class MsgOfCustomListView(context: Context) : MsgOfGroupListView(context, MsgData.GROUP_TYPE_CUSTOMER_SERVICE) {

    /**
     * The customer-service group has its own layout; the group code is fixed by the constructor.
     */
    override fun provideVLayoutRes(): Int = R.layout.msg_of_custom_list_view
}
