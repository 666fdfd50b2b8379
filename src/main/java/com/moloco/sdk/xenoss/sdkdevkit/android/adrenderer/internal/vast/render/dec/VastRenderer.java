/*
 * Extends the render session with the general renderer contract, adding a release call and an
 * accessor returning an Ooooo0O0ooOo0_2 value.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer;

import kotlinx.coroutines.flow.Ooooo0O0ooOo0_2;

public interface VastRenderer extends VastRenderSession, AdRenderer {

  public void release();

  public Ooooo0O0ooOo0_2 getFlow();
}
