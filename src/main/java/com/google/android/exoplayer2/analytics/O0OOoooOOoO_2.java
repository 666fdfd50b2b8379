/*
 * Supplies a new, empty Android PlaybackStateEvent builder from one static factory method.
 */
package com.google.android.exoplayer2.analytics;

import android.media.metrics.PlaybackStateEvent;

public abstract class O0OOoooOOoO_2 {

  public static PlaybackStateEvent.Builder OOO0() {
    return new PlaybackStateEvent.Builder();
  }
}
