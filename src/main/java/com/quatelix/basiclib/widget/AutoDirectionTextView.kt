/*
 * Sets the text gravity to END under a right-to-left language and to START otherwise. This is
 * decided once at construction and replaces any gravity given in the layout.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.quatelix.languagelib.LanguageManager

/**
 * 自动根据语言布局方向进行变更
 */
class AutoDirectionTextView(context: Context, attributeSet: AttributeSet?) :
    AppCompatTextView(context, attributeSet) {

    init {
        gravity = if (LanguageManager.Configs.isRtl()) {
            Gravity.END
        } else {
            Gravity.START
        }
    }


}
