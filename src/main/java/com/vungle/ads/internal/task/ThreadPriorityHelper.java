/*
 * Contract turning a JobInfo into an Android thread priority value.
 */
package com.vungle.ads.internal.task;

public interface ThreadPriorityHelper {
       int makeAndroidThreadPriority(JobInfo jobInfo);
}
