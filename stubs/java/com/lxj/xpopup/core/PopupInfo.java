// Stand-in for XPopup's com.lxj.xpopup.core.PopupInfo (li-xiaojun XPopup, not served on Maven Central).
// The options of one popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
    public int navigationBarColor = 0;
    public boolean hasNavigationBar = true;
}
