/*
 * A text view whose isFocused returns mIsNeedFocused, which starts true, in place of its real
 * focus state.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

//强行声明有焦点
class FocusedTextView(context:Context,attributeSet: AttributeSet?):AppCompatTextView(context,attributeSet) {

    var mIsNeedFocused:Boolean = true

    override fun isFocused(): Boolean {
        return mIsNeedFocused
    }
}
