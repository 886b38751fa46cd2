package com.quatelix.basiclib.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.R
import unnamed.MenuItemData

/** Adapter of a menu bar: one [MenuItemViewHolder] per entry, one selected entry, a width given to every entry. */
open class MenuDatasAdapter :
    BaseQuickAdapter<MenuItemData, ACommonViewHolder<MenuItemData>>(R.layout.common_menu_item_view) {

    /** told when the selection of a multi-select list changes */
    interface SelectedCallback {
        fun onSelected(curAdapter: BaseQuickAdapter<*, *>, selectedCount: Int, isAllSelected: Boolean)
    }

    interface OnItemMultiClickListener {
        fun onItemMultyClick(adapter: MenuDatasAdapter, isDoubleClick: Boolean, view: View, position: Int)
    }

    /** Width of each entry, worked out by the bar from its own width; 0 = the layout's own width. */
    var assignItemWidth: Int = 0

    protected var mSelectedItem: MenuItemData? = null

    fun isTheItemSelected(item: MenuItemData?): Boolean = item != null && item === mSelectedItem

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ACommonViewHolder<MenuItemData> =
        MenuItemViewHolder(parent)

    override fun convert(holder: ACommonViewHolder<MenuItemData>, item: MenuItemData) {
        holder.onBindView(item)
    }

    override fun convert(holder: ACommonViewHolder<MenuItemData>, item: MenuItemData, payloads: List<Any>) {
        holder.onBindView(item, payloads)
    }
}
