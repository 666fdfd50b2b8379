/*
 * Sends a request built from a string, declared as a Kotlin suspend function that returns Object.
 */
package com.moloco.sdk.internal.ortb;

import kotlin.coroutines.Continuation;

public interface OrtbRequester {
    Object sendRequest(String str, Continuation continuation);
}
