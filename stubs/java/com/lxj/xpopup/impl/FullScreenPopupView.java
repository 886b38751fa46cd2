// Stand-in for XPopup's com.lxj.xpopup.impl.FullScreenPopupView (li-xiaojun XPopup, not served on Maven Central).
// A popup over the whole activity; its content goes into fullPopupContainer. onShow() follows each show().
// See BasePopupView.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class FullScreenPopupView extends BasePopupView {
    protected final FrameLayout fullPopupContainer;

    public FullScreenPopupView(Context context) {
        super(context);
        fullPopupContainer = new FrameLayout(context);
        addView(fullPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** called after each show() */
    protected void onShow() {
    }

    @Override
    public BasePopupView show() {
        super.show();
        onShow();
        return this;
    }
}
