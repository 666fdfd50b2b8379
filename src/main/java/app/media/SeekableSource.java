/*
 * Bridges the seek-map base to a position seeker, built from pending seek info's bitrate and frame
 * size; time lookups go to the base, and the data end position is always -1.
 */
package app.media;

import app.seeking.SeekMapBase;
import app.seeking.StreamHeaders;

public final class SeekableSource extends SeekMapBase implements PositionSeeker {
    public SeekableSource(long timeUs, long endTimeUs, StreamHeaders.PendingSeekInfo mediaSource, boolean allowSeeking) {
        super(timeUs, endTimeUs, mediaSource.bitrate, mediaSource.frameSize, allowSeeking);
    }

    @Override
    public final long getTimeUs(long timeUs) {
        return timeAtPosition(timeUs);
    }

    @Override
    public final long getDataEndPosition() {
        return -1L;
    }
}
