/*
 * Adds muting, pausing, stopping and progress updates, which take a current progress and a
 * duration, to the base player contract.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastPlayer;

public interface LinearPlayer extends VastPlayer {

  public void mute();

  public void updateProgress(int progress, int duration);

  public void pause();

  public void stop();

}
