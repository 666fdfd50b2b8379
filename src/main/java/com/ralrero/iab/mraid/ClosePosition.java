package com.ralrero.iab.mraid;

/**
 * Where the close control of a resized MRAID ad sits (the MRAID customClosePosition values).
 */
public enum ClosePosition {
    TopLeft, TopCenter, TopRight, Center, BottomLeft, BottomCenter, BottomRight
}
