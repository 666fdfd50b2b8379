/*
 * Decides for each throwable whether crash handling should accept it.
 */
package com.moloco.sdk.internal.error.crash.filters;

public interface CrashFilter {
    boolean accepts(Throwable throwable);
}
