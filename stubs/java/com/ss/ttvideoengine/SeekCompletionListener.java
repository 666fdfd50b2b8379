/* Stand-in for TTVideoEngine (ByteDance VOD player, not served here): seek result. */
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
