/*
 * Immutable record of a touch on a banner: the view's position, the view's size and the touch
 * coordinates, all as ints. It has value-based equals and hashCode over all six fields, so equal
 * touches can be compared or used as map keys.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.model;

public final class BannerAdTouch {

    public final int touchX;
    public final int touchY;
    public final int viewPositionX;
    public final int viewPositionY;
    public final int viewSizeHeight;
    public final int viewSizeWidth;

    /**
     * The argument order is position x, position y, height, width, touch x, touch y, with height
     * before width. For example, new BannerAdTouch(10, 20, 50, 320, 5, 7) gives viewSizeHeight 50
     * and viewSizeWidth 320. Swapping the size arguments would silently transpose the view's
     * dimensions.
     */
    public BannerAdTouch(int i, int i2, int i3, int i4, int i5, int i6) {
        this.viewPositionX = i;
        this.viewPositionY = i2;
        this.viewSizeHeight = i3;
        this.viewSizeWidth = i4;
        this.touchX = i5;
        this.touchY = i6;
    }

    public final int getViewPositionX() {
        return this.viewPositionX;
    }

    public final int getViewPositionY() {
        return this.viewPositionY;
    }

    public final int getViewSizeHeight() {
        return this.viewSizeHeight;
    }

    public final int getViewSizeWidth() {
        return this.viewSizeWidth;
    }

    public final int getTouchX() {
        return this.touchX;
    }

    public final int getTouchY() {
        return this.touchY;
    }

    /**
     * Compares the fields in constructor order and returns false at the first mismatch. Two
     * touches are equal only when all six ints match.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BannerAdTouch)) {
            return false;
        }
        BannerAdTouch bannerAdTouch = (BannerAdTouch) obj;
        if (this.viewPositionX != bannerAdTouch.viewPositionX) {
            return false;
        }
        if (this.viewPositionY != bannerAdTouch.viewPositionY) {
            return false;
        }
        if (this.viewSizeHeight != bannerAdTouch.viewSizeHeight) {
            return false;
        }
        if (this.viewSizeWidth != bannerAdTouch.viewSizeWidth) {
            return false;
        }
        if (this.touchX != bannerAdTouch.touchX) {
            return false;
        }
        return this.touchY == bannerAdTouch.touchY;
    }

    public int hashCode() {
        // Chains the six fields with multiplier 31 in the same order as equals. The arithmetic may
        // overflow and wrap, which is harmless for a hash.
        return (((((((((Integer.hashCode(this.viewPositionX) * 31) + Integer.hashCode(this.viewPositionY)) * 31) + Integer.hashCode(this.viewSizeHeight)) * 31) + Integer.hashCode(this.viewSizeWidth)) * 31) + Integer.hashCode(this.touchX)) * 31) + Integer.hashCode(this.touchY);
    }

    public String toString() {
        // Lists the fields in constructor order, with height before width, for logging.
        return "BannerAdTouch(viewPositionX=" + this.viewPositionX + ", viewPositionY=" + this.viewPositionY + ", viewSizeHeight=" + this.viewSizeHeight + ", viewSizeWidth=" + this.viewSizeWidth + ", touchX=" + this.touchX + ", touchY=" + this.touchY + ")";
    }
}
