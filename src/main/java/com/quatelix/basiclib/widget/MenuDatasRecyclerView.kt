/*
 * Horizontal menu bar built on RecyclerView whose items share the width left after padding, gaps
 * and an optional centre gap. Callers add items, set the layout fields, then call showMenuDatas.
 * That call waits until the view has a measured width, then adjPerItemLayout sets margins,
 * computes one item width and hands the list to the adapter. Adapter clicks go to
 * IMenuOptCallback, and a true result marks the item clicked. Hint counts are changed per menu
 * type with a payload change.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.basiclib.adapter.MenuDatasAdapter
import com.quatelix.basiclib.adapter.MenuDatasAdapterHelper
import com.quatelix.basiclib.utils.LogUtils
import unnamed.MenuItemData
import unnamed.StringUtils

class MenuDatasRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs), MenuDatasAdapter.OnItemMultiClickListener {

    private val mTag: String by lazy {
        getLogTag()
    }

    private var mAdapterOfMenuDatas: MenuDatasAdapterHelper? = null

    private var mMenuOptCallback: IMenuOptCallback? = null

    /**
     * Handed to the adapter by setList; click positions from the adapter are used to index this
     * list.
     */
    private var mMenuList: MutableList<MenuItemData> = mutableListOf()

    /**
     * The layout manager reads this on every scroll check, so changing it takes effect at once.
     */
    var mIsAllowScroll = false

    // 居中预留宽度.
    var mMiddleMenuHoldWidth = 0

    // menu-item 左右间距; 居中 imgbtn 两边各 menu-item 间距.
    var mMenuItemsGapBetween = 0

    // 偶数项时是否自动在中间插入占位项.
    var mIsNeedAutoAddMiddleHoldItem = false

    init {
        mAdapterOfMenuDatas = MenuDatasAdapterHelper().apply {
            itemClickListener = this@MenuDatasRecyclerView
        }
        adapter = mAdapterOfMenuDatas

        layoutManager = object : LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false
        ) {
            override fun canScrollHorizontally() = mIsAllowScroll
        }
    }

    // 横向宽度可用尺寸( spec_width - hori_padding - 居中留空 ).
    private fun adjPerItemLayout() {
        // Example: 4 items with auto middle hold become 5 with a hidden item at index 2. Width
        // 500, padding 20 and hold 60 leave 420; indexes 0 and 3 get margin 10 (total 20) and
        // indexes 1, 2 and 4 get 0, so each of the 4 sized items gets (420 - 20) / 4 = 100.
        mMenuList.apply {
            val itemsSize = size
            if (itemsSize > 0) {

                val cfgItemsGapBetween = mMenuItemsGapBetween
                // An even count of two or more gets a hidden item inserted at size / 2, making the
                // count odd so that the item sits at the centre index.
                if (mIsNeedAutoAddMiddleHoldItem && itemsSize > 1) {
                    //仅仅使用偶数情况.
                    if (itemsSize % 2 == 0) {
                        //col = cols / 2, 中间占位占一项, 0-index
                        val index = itemsSize / 2
                        val mdroMiddleHoldItem = MenuItemData().apply {
                            visible = false
                        }
                        add(index, mdroMiddleHoldItem)
                    }
                }

                //此时数据集 size 已可能 + 1;故而重新计算.
                val newItemsSize = size

                val middleHoldWidth = mMiddleMenuHoldWidth

                //可用单项均分于此.
                val paddingWidth = paddingStart + paddingEnd
                val adjustedTotalGap = measuredWidth - paddingWidth - middleHoldWidth
                LogUtils.d(
                    mTag,
                    "--> adjPerItemLayout() leftCanUseWidth = $adjustedTotalGap"
                )

                val middleHoldIndex = newItemsSize / 2

                var itemWidth: Int
                var totalGapBetween = 0
                // With no hold width and no gap, margins are left as they are and nothing is
                // subtracted for gaps.
                if (middleHoldWidth > 0 || cfgItemsGapBetween > 0) {
                    forEachIndexed { index, item ->
                        item.apply {
                            // The centre item takes the hold width with no margin. Without a hold
                            // width, it and its left neighbour get the gap only if their margin is
                            // still 0, and only a gap added here is counted.
                            if (index == middleHoldIndex) {
                                //middle hold-width;
                                if (middleHoldWidth > 0) {
                                    widthOverride = middleHoldWidth
                                    marginEnd = 0
                                } else if (marginEnd == 0) {
                                    marginEnd = cfgItemsGapBetween
                                    totalGapBetween += cfgItemsGapBetween
                                }
                            } else if (index == middleHoldIndex - 1) {
                                // left-gap
                                if (middleHoldWidth > 0) {
                                    marginEnd = 0
                                } else if (marginEnd == 0) {
                                    marginEnd = cfgItemsGapBetween
                                    totalGapBetween += cfgItemsGapBetween
                                }
                            } else if (index == newItemsSize - 1) {
                                // right-most-gap
                                marginEnd = 0
                            } else {
                                marginEnd = cfgItemsGapBetween
                                totalGapBetween += cfgItemsGapBetween
                            }
                        }
                    }

                }

                val realAdjWidth = adjustedTotalGap - totalGapBetween
                // With a hold width, the centre item is left out of the division because its width
                // is overridden.
                itemWidth = if (middleHoldWidth > 0 && newItemsSize > 1) {
                    realAdjWidth / (newItemsSize - 1)
                } else {
                    realAdjWidth / newItemsSize
                }

                //此处比 bind-holder 提前最先执行
                mAdapterOfMenuDatas?.assignItemWidth = itemWidth
            }

            // Runs for an empty list too, handing it to the adapter without setting a width.
            mAdapterOfMenuDatas?.setList(this)
        }
    }

    fun addMenuItem(aMenuItem: MenuItemData) : MenuDatasRecyclerView {
        mMenuList.add(aMenuItem)
        return this
    }

    fun addMenuItems(menuItems: Collection<MenuItemData>) : MenuDatasRecyclerView {
        if (!menuItems.isEmpty()) {
            mMenuList.addAll(menuItems)
        }
        return this
    }

    fun addMenuItems(vararg menuItems: MenuItemData) : MenuDatasRecyclerView {
        if (!menuItems.isNullOrEmpty()) {
            menuItems.forEach {
                mMenuList.add(it)
            }
        }
        return this
    }

    fun setNewMenuItems(menuItems: Collection<MenuItemData>) : MenuDatasRecyclerView {
        if (!menuItems.isNullOrEmpty()) {
            // An empty collection is ignored and the current items stay; otherwise the list is
            // replaced by a new mutable copy.
            mMenuList = menuItems.toMutableList()
        }
        return this
    }

    fun notifyDatasChanged() {
        mAdapterOfMenuDatas?.notifyDataSetChanged()
    }


    override fun onItemMultyClick(
        adapter: MenuDatasAdapter,
        isDoubleClick: Boolean,
        view: View,
        position: Int
    ) {

        mMenuOptCallback?.apply {
            // Only an explicit true marks the item clicked; null or false leaves the adapter
            // unchanged.
            val isNeedMarkClicked = onMenuOptCallback(mMenuList[position], position, isDoubleClick)
            if (isNeedMarkClicked != null && isNeedMarkClicked) {
                mAdapterOfMenuDatas?.theItemClicked(position, true)
            }
        }
    }


    /**
     * Also called with position -1 when markMenuItemSelected makes a selection rather than a tap.
     */
    interface IMenuOptCallback {
        fun onMenuOptCallback(
            theMenuData: MenuItemData, theMenuPosition: Int, isDoubleCheck: Boolean = false
        ): Boolean?
    }

    fun setMenuItemOptListener(l: IMenuOptCallback?) {
        mMenuOptCallback = l
    }

    // ---------------------- 动态 -----------------------
    fun markMenuItemSelected(theMenuType: String?, isNeedCallbackSelectedIt: Boolean) {
        if (theMenuType == null || StringUtils.isEmpty(theMenuType)) {
            return
        }
        // Only the first item with a matching menuType is used.
        val theMenuData = mMenuList.find { theMenuType == it.menuType }
        theMenuData?.also {
            markMenuItemSelected(it, isNeedCallbackSelectedIt)
        }
    }

    fun markMenuItemSelected(theMenuItem: MenuItemData?, isNeedCallbackSelectedIt: Boolean) {
        if (theMenuItem == null) {
            return
        }
        // The callback fires only when requested and when the adapter reports the selection
        // changed, with position -1 and isDoubleCheck false.
        val isSelectedChanged = mAdapterOfMenuDatas?.markItemDataSelectedOrNot(true, theMenuItem)
        if (!isNeedCallbackSelectedIt || isSelectedChanged != true) {
            return
        }
        mMenuOptCallback?.onMenuOptCallback(theMenuItem, -1)
    }


    // ---------------- menu truly show ------------
    private val mDelayAdjTask: Runnable by lazy {
        // One lazily built runnable is reused for every post and repost.
        createDelayedAdjTask(this)
    }

    fun showMenuDatas() {
        val takeWidth = measuredWidth
        LogUtils.info(mTag, "--> showMenuDatas() takeWidth = $takeWidth")
        // Before layout the measured width is 0, so sizing is put off until the view is measured.
        if (takeWidth < 1) {
            post(mDelayAdjTask)
        } else {
            adjPerItemLayout()
        }
    }

    // -------------menu msg----------
    fun effectMenuHintMsgCount(theMenuType: String, effectedMsgCount: Int) {
        mMenuList.forEachIndexed { index, item ->
            if (theMenuType == item.menuType) {
                item.apply {
                    // Adds the delta, which may be negative, to the first matching item only, then
                    // passes the payload to the adapter's bind.
                    hintCount += effectedMsgCount
                }
                mAdapterOfMenuDatas?.notifyItemChanged(
                    index, "payload_hint_count_changed"
                )

                return
            }
        }
    }

    fun updateMenuHintMsgCount(theMenuType: String, newHintMsgCount: Int) {
        mMenuList.forEachIndexed { index, item ->
            if (theMenuType == item.menuType) {
                item.apply {
                    // Sets the count outright instead of adding to it; only the first matching
                    // item changes.
                    hintCount = newHintMsgCount
                }
                mAdapterOfMenuDatas?.notifyItemChanged(
                    index, "payload_hint_count_changed"
                )

                return
            }
        }
    }

    companion object {
        fun createDelayedAdjTask(view: MenuDatasRecyclerView): Runnable {
            return Runnable {
                adjustWhenMeasured(view)
            }
        }

        fun adjustWhenMeasured(view: MenuDatasRecyclerView) {
            val takeWidth = view.measuredWidth
            if (takeWidth < 1) {
                // Keeps checking every 100 ms until a width of at least 1 is measured.
                view.postDelayed(view.mDelayAdjTask, 100L)
            } else {
                view.adjPerItemLayout()
            }
        }

        fun getLogTag(): String {
            return "MenuDatasRecyclerView"
        }
    }
}
