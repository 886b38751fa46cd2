package com.garnora.chinesia.msg

import android.content.Context
import unnamed.R

/** The message centre's group of the interactions (likes) with the user's posts; opened from its row in the centre. */
class MsgOfInteractListView(context: Context) : MsgOfGroupListView(context, MsgData.GROUP_TYPE_INTERACTION) {

    /**
     * This layout comes from unnamed.R, not the app's R.
     */
    override fun provideVLayoutRes(): Int = R.layout.msg_of_interact_list_view
}
