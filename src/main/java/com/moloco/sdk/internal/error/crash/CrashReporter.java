/*
 * Records a single crash throwable with whatever crash-reporting backend implements this.
 */
package com.moloco.sdk.internal.error.crash;

public interface CrashReporter {
    void recordCrash(Throwable throwable);
}
