package app.compat

import android.os.OutcomeReceiver
import kotlin.coroutines.Continuation

/**
 * Converts the [Continuation] to the [OutcomeReceiver].
 */
fun <R, E : Throwable> Continuation<R>.asOutcomeReceiver(): OutcomeReceiver<R, E> =
    ContinuationOutcomeReceiver(this)
