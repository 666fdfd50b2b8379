/*
 * Immutable value record of three accessibility flags and the font scale, with field-by-field
 * equality, hashing and a readable string form.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

public final class AccessibilitySignal {
    public final boolean accessibilityCaptioningEnabled;
    public final boolean accessibilityLargePointerIcon;
    public final float fontScale;
    public final boolean reduceBrightColorsActivated;

    /**
     * Note that the arguments run captioning, large pointer, reduce bright colors and then font
     * scale, which is not the order of the field declarations.
     */
    public AccessibilitySignal(boolean accessibilityCaptioningEnabled, boolean accessibilityLargePointerIcon, boolean reduceBrightColorsActivated, float fontScale) {
        this.accessibilityCaptioningEnabled = accessibilityCaptioningEnabled;
        this.accessibilityLargePointerIcon = accessibilityLargePointerIcon;
        this.reduceBrightColorsActivated = reduceBrightColorsActivated;
        this.fontScale = fontScale;
    }

    public final boolean getReduceBrightColorsActivated() {
        return this.reduceBrightColorsActivated;
    }

    public final boolean getAccessibilityCaptioningEnabled() {
        return this.accessibilityCaptioningEnabled;
    }

    public final boolean getAccessibilityLargePointerIcon() {
        return this.accessibilityLargePointerIcon;
    }

    public final float getFontScale() {
        return this.fontScale;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AccessibilitySignal)) {
            return false;
        }
        AccessibilitySignal signal = (AccessibilitySignal) other;
        // Float.compare makes a NaN font scale equal to another NaN, and tells 0.0f apart from
        // -0.0f, unlike ==.
        return this.accessibilityCaptioningEnabled == signal.accessibilityCaptioningEnabled && this.accessibilityLargePointerIcon == signal.accessibilityLargePointerIcon && this.reduceBrightColorsActivated == signal.reduceBrightColorsActivated && Float.compare(this.fontScale, signal.fontScale) == 0;
    }

    @Override
    public int hashCode() {
        // Booleans hash as 1 or 0
        return ((((((this.accessibilityCaptioningEnabled ? 1 : 0) * 31) + (this.accessibilityLargePointerIcon ? 1 : 0)) * 31) + (this.reduceBrightColorsActivated ? 1 : 0)) * 31) + Float.hashCode(this.fontScale);
    }

    @Override
    public String toString() {
        return "AccessibilitySignal(accessibilityCaptioningEnabled=" + this.accessibilityCaptioningEnabled + ", accessibilityLargePointerIcon=" + this.accessibilityLargePointerIcon + ", reduceBrightColorsActivated=" + this.reduceBrightColorsActivated + ", fontScale=" + this.fontScale + ")";
    }
}
