/*
 * Contract for downloading a URL into a file while reporting stream events, plus two checks on an
 * already existing file.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import java.io.File;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamCallback;

import kotlin.coroutines.Continuation;

public interface MediaDownloader {

    /**
     * The trailing Continuation makes this a Kotlin suspend function seen from Java. The Object
     * return is either the result or the coroutine-suspended marker.
     */
    Object downloadMedia(String userAgent, File file, String url, StreamCallback callback, Continuation continuation);

    boolean isCacheValid(File file);

    boolean isCached(File file);
}
