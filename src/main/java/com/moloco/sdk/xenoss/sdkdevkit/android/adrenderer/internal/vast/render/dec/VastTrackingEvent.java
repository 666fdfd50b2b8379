/*
 * Names two tracking events as constants: display started and click-through.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

public enum VastTrackingEvent {
  DisplayStarted,
  ClickThrough
}
