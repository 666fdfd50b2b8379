/*
 * Defines a request executor, shaped as a Kotlin suspend function, that takes a metrics snapshot
 * and a one-argument onSuccess callback.
 */
package com.moloco.sdk.acm.http;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface RequestExecutor {
    Object execute(MetricsSnapshot snapshot, Function1 onSuccess, Continuation $completion);
}
