package analytics

import android.util.Log

/** Writes this text to the debug log under the analytics tag. */
fun String.logger() {
    Log.d("analytics", this)
}
