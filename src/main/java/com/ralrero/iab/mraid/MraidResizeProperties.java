/*
 * Holds the width, height, offsets, close-button position and offscreen flag of an MRAID resize
 * request as public mutable fields that callers read and write directly, with a descriptive
 * toString for logging.
 */
package com.ralrero.iab.mraid;

public final class MraidResizeProperties {

    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public ClosePosition customClosePosition;
    public boolean allowOffscreen;

    /**
     * Defaults to zero size and offsets, close control at TopRight and offscreen placement
     * allowed.
     */
    public MraidResizeProperties() {
        this(0, 0, 0, 0, ClosePosition.TopRight, true);
    }

    public MraidResizeProperties(
            int width,
            int height,
            int offsetX,
            int offsetY,
            ClosePosition customClosePosition,
            boolean allowOffscreen
    ) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.customClosePosition = customClosePosition;
        this.allowOffscreen = allowOffscreen;
    }

    @Override
    public String toString() {
        // The label reads MRAIDResizeProperties, not the class name, so log searches must use that
        // spelling.
        return "MRAIDResizeProperties{" +
                "width=" + width +
                ", height=" + height +
                ", offsetX=" + offsetX +
                ", offsetY=" + offsetY +
                ", customClosePosition=" + customClosePosition +
                ", allowOffscreen=" + allowOffscreen +
                '}';
    }
}
