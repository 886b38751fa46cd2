// Stand-in for XPopup's com.lxj.xpopup.core.CenterPopupView (li-xiaojun XPopup, not served on Maven Central).
// A popup shown in the middle of the screen; see BasePopupView.
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
