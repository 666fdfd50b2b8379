/*
 * Casts any object to MediaParser.InputReader; an object of another type throws
 * ClassCastException.
 */
package com.google.android.exoplayer2.source.mediaparser;

import android.media.MediaParser;

public abstract class O0OoO_2 {

  public static MediaParser.InputReader OOO0(Object o) {
    return (MediaParser.InputReader) o;
  }
}
