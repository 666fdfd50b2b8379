/*
 * Exposes one shared default operational-metrics configuration.
 */
package com.moloco.sdk.internal.configs;

public abstract class DefaultConfigs {
    /**
     * Built once when the class loads, so every caller gets the same instance.
     */
    public static final OperationalMetricsConfig defaultConfig = new OperationalMetricsConfig(false, "", 600);

    public static final OperationalMetricsConfig getDefaultConfig() {
        return defaultConfig;
    }
}
