// Stand-in for XPopup's com.lxj.xpopup.XPopup (li-xiaojun XPopup, not served on Maven Central): the builder
// that hands back a custom popup, ready to show().
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder navigationBarColor(int color) {
            popupInfo.navigationBarColor = color;
            return this;
        }

        public Builder dismissOnBackPressed(boolean isDismiss) {
            popupInfo.isDismissOnBackPressed = isDismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean isDismiss) {
            popupInfo.isDismissOnTouchOutside = isDismiss;
            return this;
        }

        /** the popup, with the options set on this builder */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo.navigationBarColor = popupInfo.navigationBarColor;
            popupView.popupInfo.isDismissOnBackPressed = popupInfo.isDismissOnBackPressed;
            popupView.popupInfo.isDismissOnTouchOutside = popupInfo.isDismissOnTouchOutside;
            return popupView;
        }
    }
}
