package adcore

import android.app.Activity
import android.view.ViewGroup

/**
 * An open-app (splash) ad, shown full screen or in the given container.
 */
abstract class AdItem {
    abstract fun show(
        activity: Activity,
        adPosition: String,
        adSense: String,
        loadStartTime: Long,
        container: ViewGroup?,
        listener: AdCallback
    )

    open fun isReady(): Boolean = false

    open fun isCacheable(): Boolean = false
}
