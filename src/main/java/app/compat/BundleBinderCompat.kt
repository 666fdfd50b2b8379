/*
 * Wraps Bundle.putBinder in a static method marked DoNotInline, so it stays a separate call and is
 * not inlined into callers.
 */
package app.compat

import android.os.Bundle
import android.os.IBinder
import androidx.annotation.DoNotInline

object BundleBinderCompat {
    @DoNotInline
    @JvmStatic
    fun putBinder(
        bundle: Bundle,
        key: String,
        value: IBinder?,
    ) {
        bundle.putBinder(key, value)
    }
}
