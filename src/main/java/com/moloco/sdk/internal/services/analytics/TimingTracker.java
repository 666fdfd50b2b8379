/*
 * Records timings, either as a single duration or as a start and end pair.
 */
package com.moloco.sdk.internal.services.analytics;

public interface TimingTracker {
    void recordDuration(long duration);

    void recordInterval(long start, long end);
}
