/*
 * Listener for a stream's progress: a ready event, an error event, or completion with the file and
 * a StreamRange.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

import java.io.File;

public interface StreamCallback {

    void onStreamReady(StreamEvents.StreamReady streamReady);

    void onStreamError(StreamEvents.StreamError streamError);

    void onStreamComplete(File file, StreamEvents.StreamRange streamRange);
}
