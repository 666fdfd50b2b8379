package com.vungle.ads.internal.task;

/**
 * Returns the Android thread priority to use when running the given task.
 */
public interface O0Oo00oooo000_2 {
       int makeAndroidThreadPriority(O00o0o_2 task);
}
