/*
 * Holds the enable flag, reporting URL and polling interval in seconds for operational metrics.
 */
package com.moloco.sdk.internal.configs

data class OperationalMetricsConfig(
    val enabled: Boolean,
    val reportingUrl: String,
    val pollingIntervalSeconds: Int,
)
