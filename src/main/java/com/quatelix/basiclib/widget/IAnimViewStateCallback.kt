/*
 * Reports to a listener whether an animated view's state has ended.
 */
package com.quatelix.basiclib.widget

import android.view.View

interface IAnimViewStateCallback {
    fun onAnimViewState(isStateEnd: Boolean, theAnimView: View)
}
