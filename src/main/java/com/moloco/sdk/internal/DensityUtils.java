/*
 * Converts density-independent pixels to whole pixels using the system display density.
 */
package com.moloco.sdk.internal;

import android.content.res.Resources;

public abstract class DensityUtils {
    public static final int dpToPx(int dp) {
        // The cast truncates toward zero, so 10 dp at density 2.75 gives 27.5, which becomes 27,
        // not 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
