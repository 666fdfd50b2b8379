/*
 * Provides one static method that does nothing when called.
 */
package com.google.android.exoplayer2.mediacodec;

public abstract class O0Oo00oooo000_2 {

  public static void OOO0() {
    // Do nothing
  }
}
