/*
 * A FrameLayout subclass that adds no behaviour to its parent.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SlideTabsLayout(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {


}
