/*
 * Fetches a token for a string key, declared as a Kotlin suspend function whose result comes back
 * as Object.
 */
package com.moloco.sdk.internal.bidtoken;

import kotlin.coroutines.Continuation;

public interface BidTokenProvider {
    Object fetchToken(String str, Continuation continuation);
}
