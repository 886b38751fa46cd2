/*
 * Mirrors the image horizontally (rotationY 180) when the app language is right-to-left. This is
 * decided once at construction, so a later language change does not reach an existing view.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.quatelix.languagelib.LanguageManager

/**
 * 自动yRotation
 */
class AutoDirectionImageView(context: Context, attributeSet: AttributeSet?) :
    AppCompatImageView(context, attributeSet) {

    init {
        if (LanguageManager.Configs.isRtl()) {
            rotationY = 180f
        }
    }
}
