/*
 * Immutable value record of the maximum battery level, the battery status and the power-save flag,
 * with field-by-field equality, hashing and a string form.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

public final class BatteryInfoSignal {
    public final int batteryStatus;
    public final boolean isPowerSaveMode;
    public final int maxBatteryLevel;

    /**
     * The argument order is maximum level, status, then power-save, which differs from the order
     * of the field declarations, so take care when passing the two ints.
     */
    public BatteryInfoSignal(int maxBatteryLevel, int batteryStatus, boolean isPowerSaveMode) {
        this.maxBatteryLevel = maxBatteryLevel;
        this.batteryStatus = batteryStatus;
        this.isPowerSaveMode = isPowerSaveMode;
    }

    public final int getBatteryStatus() {
        return this.batteryStatus;
    }

    public final int getMaxBatteryLevel() {
        return this.maxBatteryLevel;
    }

    public final boolean isPowerSaveMode() {
        return this.isPowerSaveMode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BatteryInfoSignal)) {
            return false;
        }
        BatteryInfoSignal signal = (BatteryInfoSignal) other;
        return this.maxBatteryLevel == signal.maxBatteryLevel && this.batteryStatus == signal.batteryStatus && this.isPowerSaveMode == signal.isPowerSaveMode;
    }

    @Override
    public int hashCode() {
        // The boolean hashes as 1 or 0
        return (((Integer.hashCode(this.maxBatteryLevel) * 31) + Integer.hashCode(this.batteryStatus)) * 31) + (this.isPowerSaveMode ? 1 : 0);
    }

    @Override
    public String toString() {
        return "BatteryInfoSignal(maxBatteryLevel=" + this.maxBatteryLevel + ", batteryStatus=" + this.batteryStatus + ", isPowerSaveMode=" + this.isPowerSaveMode + ")";
    }
}
