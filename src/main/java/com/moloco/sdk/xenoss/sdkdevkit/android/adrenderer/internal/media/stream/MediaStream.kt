/*
 * Holds the latest StreamStatus of one stream and exposes later changes as a callbackFlow. Each
 * StreamCallback method first overwrites status and then pushes the value to whichever listener a
 * collector has installed. Nothing is replayed to a new collector, so callers that need the
 * current value read status.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class MediaStream(initialStatus: StreamStatus) : StreamCallback {

    /**
     * Updated before any listener runs, so a reader never sees an emission ahead of the stored
     * status.
     */
    var status: StreamStatus = initialStatus
        private set

    private var onProgressListener: ((file: File, progress: StreamStatus.Progress) -> Unit)? = null
    private var onResultListener: ((result: StreamStatus.Complete) -> Unit)? = null
    private var onReadyListener: ((File) -> Unit)? = null
    private var onErrorListener: ((StreamStatus.Error) -> Unit)? = null

    // Listeners are attached while the flow is collected and cleared when collection ends.
    val statusFlow: Flow<StreamStatus?> = callbackFlow {
        // Each collection overwrites all four fields, so only the most recent collector is called.
        // The trySend result is ignored, so an emission the channel refuses is lost.
        onReadyListener = { file -> trySend(StreamStatus.Ready(file, StreamStatus.Progress(0,0))) }
        onProgressListener = { file, progress -> trySend(StreamStatus.Ready(file, progress)) }
        onResultListener = { status -> trySend(status) }
        onErrorListener = { error -> trySend(error) }
        // Runs when collection is cancelled or completes, so callbacks stop reaching a closed
        // channel.
        awaitClose {
            onReadyListener = null
            onProgressListener = null
            onResultListener = null
            onErrorListener = null
        }
    }

    /**
     * Stores the Error as status and passes it to the error listener if one is set.
     */
    override fun onStreamReady(error: StreamStatus.Error) {
        status = error
        onErrorListener?.invoke(error)
    }
    override fun onStreamError(result: StreamStatus.Complete) {
        status = result
        onResultListener?.invoke(result)
    }
    /**
     * Wraps the file and progress in a Ready, stores it, and sends it through the progress
     * listener. For example, Progress(0,0) gives the same value the ready listener emits.
     */
    override fun onStreamComplete(file: File, progress: StreamStatus.Progress) {
        StreamStatus.Ready(file, progress)
            .also {
                status = it
                onProgressListener?.invoke(file, progress)
            }
    }
}
