/*
 * Holds the coroutine context used for bid-token I/O work, taken once from the shared dispatcher
 * provider.
 */
package com.moloco.sdk.internal.bidtoken;

import com.moloco.sdk.internal.scheduling.Schedulers;

import kotlin.coroutines.CoroutineContext;

public abstract class BidTokenDispatchers {
    /**
     * Read a single time when the class loads, so a dispatcher provider changed later is not seen
     * here.
     */
    public static final CoroutineContext ioContext = Schedulers.getDispatcherProvider().getIo();

    public static final CoroutineContext getIoContext() {
        return ioContext;
    }
}
