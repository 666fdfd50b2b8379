/*
 * Returns the length a MediaParser InputReader reports, through one static helper.
 */
package com.google.android.exoplayer2.source.mediaparser;

import android.media.MediaParser;

public abstract class O00o0o_2 {

  public static long OOO0(MediaParser.InputReader inputReader) {
    return inputReader.getLength();
  }
}
