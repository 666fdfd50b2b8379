/*
 * Tracks reported throwables and, once enabled, passes them to the Facebook SDK's crash
 * instrumentation. report does nothing until enable() is called. After that, it adds the tag to a
 * weak set that contains() checks, and it saves instrument data only when Facebook auto-logging of
 * app events is on. postCrash rethrows on the main thread only when isDebug is true, and isDebug
 * returns false.
 */
package crashreport

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashReporter {
    var enabled: Boolean = false

    /**
     * Backed by a WeakHashMap, so stored tags don't stay alive through this set and drop out once
     * collected; lookups use equals and hashCode.
     */
    private val reportedThrowables = Collections.newSetFromMap(WeakHashMap<Any?, Boolean?>())

    operator fun contains(throwable: Any): Boolean {
        return reportedThrowables.contains(throwable)
    }

    fun enable() {
        this.enabled = true
    }

    fun report(throwable: Throwable?, tag: Any) {
        if (!this.enabled) {
            return
        }

        // The tag is recorded before the FacebookSdk check, so contains() is true even when nothing
        // is saved.
        this.reportedThrowables.add(tag)

        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(throwable)
            InstrumentData.Builder.build(throwable, InstrumentData.Type.CrashShield)
                .save()
        }

        postCrash(throwable)
    }

    fun postCrash(throwable: Throwable?) {
        if (isDebug()) {
            // The exception is thrown from a Runnable posted to the main looper, so it surfaces on
            // the main thread, not the caller's.
            Handler(Looper.getMainLooper()).post {
                throw RuntimeException(throwable)
            }
        }
    }

    fun isDebug(): Boolean {
        return false
    }
}
