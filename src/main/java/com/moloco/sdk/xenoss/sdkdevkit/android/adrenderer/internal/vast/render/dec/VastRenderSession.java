/*
 * Gathers companion rendering, tracking, lifecycle and button event callbacks into one session
 * contract. On top of these it adds a stop callback and read access to the click-through URL, the
 * media URL and the ad id as strings.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.RendererEventListener;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastLifecycle;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastTrackable;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionRenderer;

public interface VastRenderSession extends CompanionRenderer, VastTrackable, VastLifecycle, RendererEventListener {

  void onStop();

  public String getClickThroughUrl();

  public String getMediaUrl();

  String getAdId();
}
