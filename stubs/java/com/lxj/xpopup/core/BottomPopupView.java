// Stand-in for XPopup's com.lxj.xpopup.core.BottomPopupView (li-xiaojun XPopup, not served on Maven Central).
// A popup shown at the bottom of the screen; see BasePopupView.
package com.lxj.xpopup.core;

import android.content.Context;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }
}
