/*
 * Reads bytes from a MediaParser InputReader into a buffer at an offset and returns the count the
 * reader gives.
 */
package com.google.android.exoplayer2.source.mediaparser;

import android.media.MediaParser;

import java.io.IOException;

public abstract class OOo0O_2 {

  public static int OOO0(
      MediaParser.InputReader inputReader, byte[] buffer, int position, int length)
      throws IOException {
    return inputReader.read(buffer, position, length);
  }
}
