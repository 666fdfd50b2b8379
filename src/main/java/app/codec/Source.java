/*
 * Basic read interface: read takes a target okio Buffer and byte count and returns a long.
 */
package app.codec;

import java.io.Closeable;
import java.io.IOException;
import okio.Buffer;
import okio.Timeout;

/**
 * Inbound byte stream.
 */
public interface Source extends Closeable {

  long read(Buffer sink, long byteCount);

  Timeout timeout();

  @Override
  void close() throws IOException;
}
