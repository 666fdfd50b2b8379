package com.moloco.sdk.acm.http

/** The entries of MetricsSnapshot, counters and timers; nothing reads their members. */
sealed class MetricEntry {
    class Counter : MetricEntry()
    class Timer : MetricEntry()
}
