/*
 * Declares a buffered read interface over an okio Buffer, the read-side counterpart of
 * BufferedSink: callers can request or require byte counts, test exhaustion, read integers,
 * numbers, text, byte strings and arrays, search with indexOf and select, and take InputStream or
 * peek views. It extends Source and ReadableByteChannel.
 */
package app.codec;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import okio.Buffer;
import okio.ByteString;
import okio.Options;

/**
 * Buffered streaming read pipe.
 */
public interface BufferedSource extends Source, ReadableByteChannel {
  Buffer getBuffer();
  Buffer buffer();
  boolean request(long byteCount);
  void require(long byteCount);
  boolean exhausted();

  byte readByte();
  /**
   * Several readers declare EOFException while readByte, readInt and readIntValue declare none, so
   * callers of those get no checked signal of short input.
   */
  short readShort() throws EOFException;
  short readShortValue() throws EOFException;
  int readInt();
  int readIntValue();
  long readLong() throws EOFException;
  long readLongValue() throws EOFException;
  long readDecimalLong() throws EOFException;
  long readHexLongValue() throws EOFException;

  void skip(long byteCount) throws EOFException;
  String readUtf8();
  String readUtf8(long byteCount);
  String readUtf8Line(long limit);
  String readString(Charset charset);
  long readAll(Sink sink);
  ByteString readByteString();
  ByteString readByteString(long byteCount);
  long indexOf(ByteString b);
  long indexOfElement(ByteString targetBytes);
  boolean rangeEquals(long offset, ByteString bytes);
  int select(Options options);
  byte[] readByteArray();
  byte[] readByteArray(long byteCount);
  void readFully(byte[] sink) throws EOFException;
  void readFully(Buffer sink, long byteCount) throws EOFException;

  InputStream inputStream();
  BufferedSource peek();
}
