package com.vungle.ads.internal.task;

/** The task whose thread priority ThreadPriorityHelper gives; nothing reads its members. */
public class JobInfo {
}
