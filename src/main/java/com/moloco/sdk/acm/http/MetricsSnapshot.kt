/*
 * Holds the counter and timer entries of metrics as two lists.
 */
package com.moloco.sdk.acm.http

public class MetricsSnapshot(val counts: List<MetricEntry.Counter>, val timers: List<MetricEntry.Timer>)
