/*
 * Immutable value holder for four media settings: a chunk size, a streaming switch, a minimum
 * playable duration in seconds and a disk clean-up limit. Its equals, hashCode and toString cover
 * all four fields, so two configs built from the same arguments compare and hash the same.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

public final class MediaConfig {

    public final boolean streamingEnabled;
    public final int chunkSize;
    public final int mediaCacheDiskCleanUpLimit;
    public final double minStreamingPlayableDurationOnTimeoutSecs;

    /**
     * The parameter order (chunk size, streaming flag, duration, clean-up limit) differs from the
     * field declaration order. For example, MediaDefaults passes (512000, false, 1.0, 209715200),
     * which gives chunkSize 512000 and mediaCacheDiskCleanUpLimit 209715200.
     */
    public MediaConfig(int i, boolean z, double d, int i2) {
        this.chunkSize = i;
        this.streamingEnabled = z;
        this.minStreamingPlayableDurationOnTimeoutSecs = d;
        this.mediaCacheDiskCleanUpLimit = i2;
    }

    public final boolean isStreamingEnabled() {
        return this.streamingEnabled;
    }

    public final int getChunkSize() {
        return this.chunkSize;
    }

    public final int getMediaCacheDiskCleanUpLimit() {
        return this.mediaCacheDiskCleanUpLimit;
    }

    public final double getMinStreamingPlayableDurationOnTimeoutSecs() {
        return this.minStreamingPlayableDurationOnTimeoutSecs;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaConfig)) {
            return false;
        }
        MediaConfig mediaConfig = (MediaConfig) obj;
        if (this.chunkSize != mediaConfig.chunkSize) {
            return false;
        }
        if (this.streamingEnabled != mediaConfig.streamingEnabled) {
            return false;
        }
        // Double.compare is used instead of != so that NaN equals NaN and 0.0 differs from -0.0.
        // This matches Double.hashCode, which keeps equals and hashCode consistent.
        if (Double.compare(this.minStreamingPlayableDurationOnTimeoutSecs, mediaConfig.minStreamingPlayableDurationOnTimeoutSecs) != 0) {
            return false;
        }
        return this.mediaCacheDiskCleanUpLimit == mediaConfig.mediaCacheDiskCleanUpLimit;
    }

    public int hashCode() {
        // Uses the usual 31-multiplier chain over the same fields that equals checks, with the
        // flag adding 1 or 0. Any field added to equals must also be added here.
        return (((((Integer.hashCode(this.chunkSize) * 31) + (this.streamingEnabled ? 1 : 0)) * 31) + Double.hashCode(this.minStreamingPlayableDurationOnTimeoutSecs)) * 31) + Integer.hashCode(this.mediaCacheDiskCleanUpLimit);
    }

    public String toString() {
        return "MediaConfig(chunkSize=" + this.chunkSize + ", isStreamingEnabled=" + this.streamingEnabled + ", minStreamingPlayableDurationOnTimeoutSecs=" + this.minStreamingPlayableDurationOnTimeoutSecs + ", mediaCacheDiskCleanUpLimit=" + this.mediaCacheDiskCleanUpLimit + ")";
    }
}
