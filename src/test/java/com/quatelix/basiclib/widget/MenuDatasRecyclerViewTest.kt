/*
 * Tests MenuDatasRecyclerView as a menu bar. Items are added with addMenuItems, shown with
 * showMenuDatas, and laid out at a fixed size, which must happen again after each change before
 * children are inspected. The first test covers how the width is split around a middle hold item
 * and how hint badges look. The second covers how clicks and markMenuItemSelected move the
 * selection through IMenuOptCallback.
 */
package com.quatelix.basiclib.widget

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import com.quatelix.basiclib.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.DimenHelper
import unnamed.MenuItemData

@RunWith(RobolectricTestRunner::class)
class MenuDatasRecyclerViewTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun MenuDatasRecyclerView.measureAndLayout(width: Int) {
        // The bar is measured at an exact width by 200 px and then laid out at that size.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
        layout(0, 0, width, 200)
    }

    @Test
    fun itemsShareTheWidthAroundTheMiddleHoldAndShowHintBadges() {
        val bar = MenuDatasRecyclerView(context)
        bar.itemAnimator = null
        bar.mMiddleMenuHoldWidth = 60
        bar.mIsNeedAutoAddMiddleHoldItem = true
        bar.addMenuItems((1..4).map { MenuItemData(menuType = "m$it", title = "Menu $it") })
        // The bar has a width before showMenuDatas, and is laid out again afterwards so the rows
        // it creates get positions.
        bar.measureAndLayout(420)
        bar.showMenuDatas()
        bar.measureAndLayout(420)

        // 4 items + a hold item in the middle: (420 - 60) / 4 = 90 each, the hold item 60 wide and invisible
        assertEquals(5, bar.childCount)
        val widths = (0 until 5).map { bar.getChildAt(it).width }
        assertEquals(listOf(90, 90, 60, 90, 90), widths)
        // The hold item sits at index 2, so "Menu 3" is child 3.
        assertEquals(View.INVISIBLE, bar.getChildAt(2).visibility)
        assertEquals("Menu 3", bar.getChildAt(3).findViewById<TextView>(R.id.tvTitle).text.toString())

        bar.updateMenuHintMsgCount("m1", 7)
        bar.effectMenuHintMsgCount("m2", 120)
        bar.measureAndLayout(420)
        val badge1 = bar.getChildAt(0).findViewById<TextView>(R.id.tvMsgCount)
        val badge2 = bar.getChildAt(1).findViewById<TextView>(R.id.tvMsgCount)
        assertEquals(View.VISIBLE, badge1.visibility)
        assertEquals("7", badge1.text.toString())
        // A one-digit count gets a 15 dp badge.
        assertEquals(DimenHelper.dp() * 15, badge1.layoutParams.width)
        // 120 is shown as "99+" in a wider badge of 26 dp.
        assertEquals("99+", badge2.text.toString())
        assertEquals(DimenHelper.dp() * 26, badge2.layoutParams.width)
        // An item with no count hides its badge.
        assertEquals(View.GONE, bar.getChildAt(3).findViewById<TextView>(R.id.tvMsgCount).visibility)
    }

    @Test
    fun clickedItemIsSelectedWhenTheCallbackAsksAndTheSelectionMoves() {
        val bar = MenuDatasRecyclerView(context)
        bar.itemAnimator = null
        val items = (1..3).map { MenuItemData(menuType = "m$it", title = "Menu $it") }
        bar.addMenuItems(items)
        val calls = mutableListOf<Pair<String?, Int>>()
        bar.setMenuItemOptListener(object : MenuDatasRecyclerView.IMenuOptCallback {
            override fun onMenuOptCallback(theMenuData: MenuItemData, theMenuPosition: Int, isDoubleCheck: Boolean): Boolean? {
                calls.add(theMenuData.menuType to theMenuPosition)
                // Accepts every menu except m3, which it refuses by returning false.
                return theMenuData.menuType != "m3"
            }
        })
        bar.measureAndLayout(300)
        bar.showMenuDatas()
        bar.measureAndLayout(300)
        fun titleColors() = (0 until 3).map { bar.getChildAt(it).findViewById<TextView>(R.id.tvTitle).currentTextColor }
        // The two title colours the items are expected to show when selected and when not.
        val selected = 0xFFFFFFFF.toInt()
        val unselected = 0xFFA79896.toInt()

        // No hold item is configured here, so children 0–2 are the three menus; the click reports
        // m2 at position 1.
        bar.getChildAt(1).performClick()
        bar.measureAndLayout(300)
        assertEquals(listOf("m2" to 1), calls)
        assertEquals(listOf(unselected, selected, unselected), titleColors())

        // the callback refuses m3: the selection stays on m2
        bar.getChildAt(2).performClick()
        bar.measureAndLayout(300)
        assertEquals(listOf(unselected, selected, unselected), titleColors())

        // Selecting by menu type also reaches the callback, with position -1 instead of an index.
        bar.markMenuItemSelected("m1", true)
        bar.measureAndLayout(300)
        assertEquals(listOf(selected, unselected, unselected), titleColors())
        assertEquals("m1" to -1, calls.last())
    }
}
