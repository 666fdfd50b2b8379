/*
 * A checked exception type whose only member is a static errorCode fixed at zero.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

public final class MediaCacheException extends Exception {

    public static final int errorCode;

    static {
        errorCode = 0;
    }
}
