/* Stand-in for TTVideoEngine (ByteDance VOD player, not served here): player events.
 * Playback states: 0 stopped, 1 playing, 2 paused, 3 error. Load state 1: playable. */
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.Error;

public interface VideoEngineCallback {
    default void onPrepare(TTVideoEngine engine) { }

    default void onLoadStateChanged(TTVideoEngine engine, int loadState) { }

    default void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) { }

    default void onBufferStart(int reason, int afterFirstFrame, int action) { }

    default void onBufferEnd(int code) { }

    default void onCompletion(TTVideoEngine engine) { }

    default void onError(Error error) { }
}
