/*
 * Ad view contract that joins MraidLifecycle and AdRenderer. It adds a WebView accessor, two
 * kotlinx.coroutines.flow values for events and state, and close.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid;

import android.webkit.WebView;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer;

import kotlinx.coroutines.flow.OO0OOoo00OoO_2;
import kotlinx.coroutines.flow.Ooooo0O0ooOo0_2;

public interface MraidAdView extends MraidLifecycle, AdRenderer {

    Ooooo0O0ooOo0_2 getEventFlow();

    OO0OOoo00OoO_2 getStateFlow();

    WebView getWebView();

    void close();
}
