/*
 * Supplies the current wall-clock time in milliseconds, so any caller that expects a
 * MediaStreamSource can read it.
 */
package com.moloco.sdk.acm.services;

public final class SystemClock2 implements MediaStreamSource {
    @Override
    public long invoke() {
        return System.currentTimeMillis();
    }
}
