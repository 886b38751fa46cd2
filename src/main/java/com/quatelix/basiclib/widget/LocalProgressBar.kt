/*
 * Progress bar drawn with a software layer. It logs its mTag on detach and catches any exception
 * thrown while the superclass detaches, while saving and restoring state just pass through to
 * ProgressBar.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.ProgressBar
import com.quatelix.basiclib.utils.LogUtils

class LocalProgressBar(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    var mTag = ""

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable? {
        return super.onSaveInstanceState()
    }

    override fun onDetachedFromWindow() {
        LogUtils.d("LocalProgressBar", "onDetachedFromWindow()  mTag = $mTag")
        try {
            super.onDetachedFromWindow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
