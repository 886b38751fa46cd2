/*
 * Layout tests for FlowAliginLayout and FlowArrangeChildrenViewContainer. Each child gets a fixed
 * size through MarginLayoutParams. measureAndLayout measures at an exact width with an unspecified
 * height, so the measured height is the sum of the line heights. It then lays the parent out at
 * its measured size, so the children's positions can be checked.
 */
package com.quatelix.basiclib.widget

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlowLayoutsTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun child(width: Int, height: Int) = View(context).apply {
        // MarginLayoutParams gives the layouts margins to read; the margin test relies on this.
        layoutParams = ViewGroup.MarginLayoutParams(width, height)
    }

    private fun measureAndLayout(parent: ViewGroup, width: Int) {
        parent.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        parent.layout(0, 0, parent.measuredWidth, parent.measuredHeight)
    }

    @Test
    fun flowAliginLayoutBreaksLinesAndAlignsEachLine() {
        val layout = FlowAliginLayout(context)
        val sizes = listOf(40 to 10, 50 to 20, 30 to 10)
        sizes.forEach { (w, h) -> layout.addView(child(w, h)) }
        layout.setPadding(5, 0, 5, 0)

        // 110 wide, 100 for content: 40+50 fit, 30 goes to a second line; lines are centred (default)
        measureAndLayout(layout, 110)
        // A line is as tall as its tallest child: the first line is max(10, 20) = 20 and the
        // second is 10.
        assertEquals(20 + 10, layout.measuredHeight)
        val (a, b, c) = (0 until 3).map { layout.getChildAt(it) }
        // Centred: the 90 px line leaves 10 px of the 100 px content width free, so a starts at
        // padding 5 + 10 / 2 = 10.
        assertEquals(5 + (100 - 90) / 2, a.left)
        assertEquals(a.right, b.left)
        // b shares a's line and sits at its top.
        assertEquals(0, b.top)
        assertEquals(20, c.top)
        assertEquals(5 + (100 - 30) / 2, c.left)

        layout.setAlignment(FlowAliginLayout.ALIGNMENT_RIGHT)
        measureAndLayout(layout, 110)
        // Right alignment ends each line at 110 minus the right padding of 5.
        assertEquals(105, b.right)
        assertEquals(105, c.right)

        layout.setAlignment(FlowAliginLayout.ALIGNMENT_LEFT)
        measureAndLayout(layout, 110)
        // Left alignment starts each line at the left padding.
        assertEquals(5, a.left)
        assertEquals(5, c.left)
    }

    @Test
    fun flowAliginLayoutCountsMarginsOfEachChild() {
        val layout = FlowAliginLayout(context)
        layout.setAlignment(FlowAliginLayout.ALIGNMENT_LEFT)
        repeat(2) {
            layout.addView(child(40, 10).apply {
                (layoutParams as ViewGroup.MarginLayoutParams).setMargins(5, 2, 5, 3)
            })
        }
        // each child takes 50 x 15 with its margins: both fit in 100, not in 99
        measureAndLayout(layout, 100)
        assertEquals(15, layout.measuredHeight)
        // a occupies 5 + 40 + 5 = 50 px with its margins, and b's own left margin of 5 puts b at
        // 55.
        assertEquals(55, layout.getChildAt(1).left)
        // Only the top margin of 2 offsets the child within its line.
        assertEquals(2, layout.getChildAt(1).top)
        measureAndLayout(layout, 99)
        // At 99 px the two 50 px children no longer fit together, so there are two lines of 15.
        assertEquals(30, layout.measuredHeight)
        assertEquals(5, layout.getChildAt(1).left)
        // 15 for the first line plus b's top margin of 2 gives 17.
        assertEquals(17, layout.getChildAt(1).top)
    }

    @Test
    fun arrangedChildrenFlowOntoNewLinesAndMirrorInRtl() {
        val container = FlowArrangeChildrenViewContainer<Int>(context, null)
        container.mArrangedChildrenViewProvider =
            object : FlowArrangeChildrenViewContainer.IArrangedChildrenViewProvider<Int> {
                // Returns null for data 0 or below, so that item gets no view.
                override fun onConfigBeArrangedView(wordInfosData: Int, thePosition: Int): View? =
                    if (wordInfosData > 0) child(wordInfosData, 10) else null
            }
        container.mDatas = listOf(30, 0, 30, 30, 50)
        // Five data entries, but the 0 has no view, so four children.
        assertEquals(4, container.childCount)

        measureAndLayout(container, 100)
        // 30 + 30 + 30 = 90 fits in 100, but adding 50 does not, so the 50 starts a second line;
        // two lines of 10 px give a height of 20.
        assertEquals(2, container.lineCount)
        assertEquals(20, container.measuredHeight)
        // Children sit side by side with no gap: the third view starts at 30 + 30 = 60.
        assertEquals(60, container.getChildAt(2).left)
        assertEquals(0, container.getChildAt(3).left)
        assertEquals(10, container.getChildAt(3).top)

        container.flowLayoutDirection = FlowLayout2.FLOW_LAYOUT_DIRECTION_RTL
        measureAndLayout(container, 100)
        // In RTL the first line starts from the right edge, and the third view's left edge is 100
        // - 90 = 10.
        assertEquals(100, container.getChildAt(0).right)
        assertEquals(10, container.getChildAt(2).left)
    }
}
