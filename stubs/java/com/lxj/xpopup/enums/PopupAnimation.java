/* Stand-in for XPopup (com.lxj:xpopup, not served here): the enter animations the app asks for. */
package com.lxj.xpopup.enums;

public enum PopupAnimation {ScaleAlphaFromCenter, TranslateAlphaFromTop, TranslateAlphaFromBottom, TranslateFromBottom}
