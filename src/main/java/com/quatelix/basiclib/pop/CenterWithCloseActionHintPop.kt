package com.quatelix.basiclib.pop

import android.content.Context
import android.view.LayoutInflater
import com.lxj.xpopup.core.CenterPopupView
import org.libpag.PAGFile
import unnamed.CenterWithCloseActionHintPopBinding

/** Centre hint pop: an animation, a title, a text and one action button, with a close button; the action and close take it away. */
class CenterWithCloseActionHintPop(context: Context) : CenterPopupView(context) {

    /**
     * The layout is inflated into the pop at construction, so create can fill it in before show().
     */
    val mVB: CenterWithCloseActionHintPopBinding =
        CenterWithCloseActionHintPopBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        /** makes and shows the pop; [onAction] runs when its button is touched */
        fun create(
            context: Context, pagFile: PAGFile?, titleRes: Int, contentRes: Int, actionTextRes: Int,
            isDismissOnTouchOutside: Boolean, onAction: () -> Unit
        ): CenterWithCloseActionHintPop? {
            val pop = CenterWithCloseActionHintPop(context)
            pop.popupInfo.isDismissOnTouchOutside = isDismissOnTouchOutside
            // Without a PAG file, the animation view gets no path.
            pagFile?.let { pop.mVB.pagView.setPath(it.path()) }
            pop.mVB.tvTitle.setText(titleRes)
            pop.mVB.tvContent.setText(contentRes)
            pop.mVB.btnAction.setText(actionTextRes)
            // The pop is dismissed before onAction runs; the close button only dismisses.
            pop.mVB.btnAction.setOnClickListener { pop.dismiss(); onAction() }
            pop.mVB.ivClose.setOnClickListener { pop.dismiss() }
            pop.show()
            return pop
        }
    }
}
