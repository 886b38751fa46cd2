// Stand-in for XPopup's com.lxj.xpopup.XPopup (li-xiaojun XPopup, not served on Maven Central): the builder
// that hands back a custom popup, ready to show().
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
