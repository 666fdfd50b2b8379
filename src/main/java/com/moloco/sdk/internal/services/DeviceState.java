/*
 * Reports the current connection, the battery level and whether the device is charging.
 */
package com.moloco.sdk.internal.services;

public interface DeviceState {
    ConnectionInfo getConnection();

    int getBatteryLevel();

    boolean isCharging();
}
