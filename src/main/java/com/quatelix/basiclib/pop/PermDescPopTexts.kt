/*
 * Holds the resource ids and click listener for a permission explanation pop and writes them into
 * its binding.
 */
package com.quatelix.basiclib.pop

import android.view.View
import unnamed.CommonPermDescPopBinding

/** What a permission explanation pop shows; 0 keeps the layout's own icon/text. */
internal class PermDescPopTexts(
    private val iconRes: Int,
    private val titleRes: Int,
    private val subtitleRes: Int,
    private val confirmTextRes: Int,
    private val cancelTextRes: Int,
    private val clickListener: View.OnClickListener?,
) {
    fun applyTo(vb: CommonPermDescPopBinding) {
        if (iconRes != 0) vb.ivHintIcon.setImageResource(iconRes)
        if (titleRes != 0) vb.tvTitle.setText(titleRes)
        if (subtitleRes != 0) vb.tvSubtitle.setText(subtitleRes)
        if (confirmTextRes != 0) vb.tvBtnConfirm.setText(confirmTextRes)
        if (cancelTextRes != 0) vb.tvBtnCancel.setText(cancelTextRes)
        // Both buttons get the same listener, so the listener has to tell confirm from cancel by
        // the clicked view. A null listener leaves both buttons without a handler.
        vb.tvBtnConfirm.setOnClickListener(clickListener)
        vb.tvBtnCancel.setOnClickListener(clickListener)
    }
}
