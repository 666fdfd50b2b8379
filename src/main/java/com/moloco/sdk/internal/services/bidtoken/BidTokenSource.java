/*
 * Fetches a bid token for a publisher listener, declared as a Kotlin suspend function that returns
 * Object.
 */
package com.moloco.sdk.internal.services.bidtoken;

import com.moloco.sdk.publisher.MolocoBidTokenListener;

import kotlin.coroutines.Continuation;

public interface BidTokenSource {
    Object fetchBidToken(MolocoBidTokenListener molocoBidTokenListener, Continuation continuation);
}
