package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer;

import android.view.View;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker;

import kotlinx.coroutines.flow.OO0OoO000_2;

public abstract class VideoViewFlows {
  public static final kotlinx.coroutines.flow.Ooooo0O0ooOo0_2 viewFlow(
      ViewVisibilityTracker tracker, View view) {
    // Delegates unchanged, so both entry points give the same flow.
    return viewFlowOrDefault(tracker, view);
  }

  // Falls back to a flow of false when there is no view or the tracker has no flow for it.
  public static final kotlinx.coroutines.flow.Ooooo0O0ooOo0_2 viewFlowOrDefault(ViewVisibilityTracker tracker, View view) {
    // With a null view the tracker is never touched, so it may be null as well.
    if (view != null) {
      kotlinx.coroutines.flow.Ooooo0O0ooOo0_2 flowFor = tracker.flowFor(view);
      if (flowFor != null) {
        return flowFor;
      }
    }
    return OO0OoO000_2.ooooooooO0O(Boolean.FALSE);
  }
}
