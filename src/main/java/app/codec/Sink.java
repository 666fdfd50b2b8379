/*
 * Basic write interface: write takes an okio Buffer and a byte count, alongside flush, close and a
 * Timeout.
 */
package app.codec;

import java.io.Closeable;
import java.io.Flushable;
import okio.Buffer;
import okio.Timeout;

/**
 * Streaming write pipe.
 */
public interface Sink extends Closeable, Flushable {

  void write(Buffer source, long byteCount);

  @Override
  void flush();

  @Override
  void close();

  Timeout timeout();
}
