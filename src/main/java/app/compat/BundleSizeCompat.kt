/*
 * Wraps Bundle.putSize and Bundle.putSizeF in static methods marked DoNotInline, so each stays a
 * separate call and is not inlined into its callers.
 */
package app.compat

import android.os.Bundle
import android.util.Size
import android.util.SizeF
import androidx.annotation.DoNotInline

object BundleSizeCompat {
    @DoNotInline
    @JvmStatic
    fun putSize(
        bundle: Bundle,
        key: String,
        value: Size?,
    ) {
        bundle.putSize(key, value)
    }

    @DoNotInline
    @JvmStatic
    fun putSizeF(
        bundle: Bundle,
        key: String,
        value: SizeF?,
    ) {
        bundle.putSizeF(key, value)
    }
}
