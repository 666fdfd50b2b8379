/*
 * Exposes two parse results: one primary source and one fallback source.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import com.moloco.sdk.internal.ParseResult;

public interface MediaSourcePair {

    ParseResult getPrimarySource();

    ParseResult getFallbackSource();
}
