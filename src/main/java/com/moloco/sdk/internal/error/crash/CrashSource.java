/*
 * Collects crashes, declared as a Kotlin suspend function that returns its result as Object.
 */
package com.moloco.sdk.internal.error.crash;

import kotlin.coroutines.Continuation;

public interface CrashSource {
    Object collectCrashes(Continuation continuation);
}
