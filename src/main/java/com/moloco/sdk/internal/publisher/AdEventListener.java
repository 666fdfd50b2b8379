/*
 * Receives the failure, load and click events for an ad, and each callback carries the
 * ORTBAdResponse it concerns.
 */
package com.moloco.sdk.internal.publisher;

import com.moloco.sdk.internal.AdFailure;
import com.moloco.sdk.internal.ortb.model.ORTBAdResponse;
import com.moloco.sdk.publisher.MolocoAd;

public interface AdEventListener {
    void onAdFailed(AdFailure error, ORTBAdResponse adResponse);

    /**
     * Along with the ad and its response, the load event also passes a long time value.
     */
    void onAdLoaded(MolocoAd molocoAd, long time, ORTBAdResponse adResponse);

    void onAdClicked(MolocoAd molocoAd, ORTBAdResponse adResponse);
}
