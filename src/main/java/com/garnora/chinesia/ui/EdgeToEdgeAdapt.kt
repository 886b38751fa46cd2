package com.garnora.chinesia.ui

import android.os.Build
import androidx.core.view.ViewCompat
import com.quatelix.basiclib.mvx.v.BaseViewDelegate

/**
 * From Android 15 (API 35) pages are drawn edge to edge: with [needAdapt] the page's root is padded by the
 * system bars' top and bottom insets.
 */
fun BaseViewDelegate.simpleAdaptTopBottomAt35(needAdapt: Boolean) {
    if (!needAdapt || Build.VERSION.SDK_INT < 35) return
    ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
        v.setPadding(v.paddingLeft, insets.systemWindowInsetTop, v.paddingRight, insets.systemWindowInsetBottom)
        insets
    }
}
