/*
 * Immutable holder for a length of time in milliseconds.
 */
package com.moloco.sdk.internal.bidtoken;

public final class DurationMs {
    public final long durationMillis;

    /**
     * Any long is accepted without a check, including zero and negative values.
     */
    public DurationMs(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public final long getDurationMillis() {
        return this.durationMillis;
    }
}
