/* Stand-in for XPopup (com.lxj:xpopup, not served here): the builder that sets a popup's options. */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;

public class XPopup {
    public static class Builder {
        private final PopupInfo info = new PopupInfo();

        /**
         * The context is ignored in this stub, where XPopup's builder keeps it.
         */
        public Builder(Context context) {
        }

        public Builder dismissOnTouchOutside(boolean v) { info.dismissOnTouchOutside = v; return this; }

        public Builder dismissOnBackPressed(boolean v) { info.dismissOnBackPressed = v; return this; }

        public Builder hasShadowBg(boolean v) { info.hasShadowBg = v; return this; }

        public Builder shadowBgColor(int color) { info.shadowBgColor = color; return this; }

        public Builder moveUpToKeyboard(boolean v) { info.moveUpToKeyboard = v; return this; }

        public Builder isDestroyOnDismiss(boolean v) { info.isDestroyOnDismiss = v; return this; }

        public Builder animationDuration(int ms) { info.animationDuration = ms; return this; }

        public Builder popupAnimation(PopupAnimation a) { info.popupAnimation = a; return this; }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupInfo = info;
            return popup;
        }
    }
}
