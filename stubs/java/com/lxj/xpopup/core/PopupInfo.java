/* Stand-in for XPopup (com.lxj:xpopup, not served here): the options a popup is shown with. */
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true, dismissOnBackPressed = true, hasShadowBg = true, moveUpToKeyboard = true, isDestroyOnDismiss;
    public int shadowBgColor = 0x7F000000, animationDuration = 300;
    public PopupAnimation popupAnimation;
}
