package com.quatelix.basiclib.adapter

import unnamed.MenuItemData

/** The menu bar's adapter: marks the clicked/selected entry and redraws the entries whose selection changed. */
class MenuDatasAdapterHelper : MultiClickAdapter() {

    fun theItemClicked(position: Int, isSelected: Boolean) {
        val item = getItemOrNull(position) ?: return
        markItemDataSelectedOrNot(isSelected, item)
    }

    /** Selects (or unselects) [item]; returns whether the selection changed, null if the item is not listed. */
    fun markItemDataSelectedOrNot(isSelected: Boolean, item: MenuItemData): Boolean? {
        val position = getItemPosition(item)
        if (position < 0) {
            return null
        }
        val oldSelected = mSelectedItem
        if (isSelected == (oldSelected === item)) {
            return false
        }
        mSelectedItem = if (isSelected) item else null
        if (isSelected && oldSelected != null) {
            val oldPosition = getItemPosition(oldSelected)
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition + headerLayoutCount, PAYLOAD_SELECTED_STATE_CHANGED)
            }
        }
        notifyItemChanged(position + headerLayoutCount, PAYLOAD_SELECTED_STATE_CHANGED)
        return true
    }

    companion object {
        const val PAYLOAD_SELECTED_STATE_CHANGED = "payload_selected_state_changed"
    }
}
