/*
 * Declares a buffered write interface over an okio Buffer: typed writes of bytes, integers, UTF-8
 * text and decimal or hexadecimal numbers each return the sink so calls chain, alongside emit,
 * flush and OutputStream access. It extends both Sink and WritableByteChannel, so implementations
 * serve both APIs.
 */
package app.codec;

import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;
import okio.Buffer;
import okio.ByteString;

/**
 * Streaming write pipe backed by a byte buffer.
 */
public interface BufferedSink extends Sink, WritableByteChannel {
  // --- Write UTF etc ---
  Buffer getBuffer();
  Buffer buffer();
  BufferedSink write(ByteString b);
  BufferedSink writeUtf8(String string);

  BufferedSink write(byte[] source);
  BufferedSink write(byte[] source, int offset, int byteCount);
  BufferedSink writeByte(int b);
  BufferedSink writeShort(int s);
  BufferedSink writeInt(int i);
  BufferedSink writeUtf8(String string, int beginIndex, int endIndex);

  BufferedSink writeDecimalLong(long v);

  BufferedSink writeHexadecimalUnsignedLong(long v);

  // --- Flush ---
  BufferedSink emitCompleteSegments();
  BufferedSink emit();
  long writeAll(Source source);

  OutputStream outputStream();
  @Override
  void flush();
}
