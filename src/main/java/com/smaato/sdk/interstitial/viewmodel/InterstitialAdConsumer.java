/*
 * Keeps the given EventListener in a public field as a Consumer of InterstitialAd, while accept
 * takes the ad and leaves both untouched.
 */
package com.smaato.sdk.interstitial.viewmodel;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;

public final class InterstitialAdConsumer implements Consumer<InterstitialAd> {

    public final EventListener listener;

    public InterstitialAdConsumer(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(InterstitialAd interstitialAd) {
    }
}
