/*
 * Static entry points that create sources and sinks from streams, files and sockets and wrap them
 * in buffered forms. Every method forwards to PlatformIo or RealBufferedSource, so the behavior
 * lives there and this class only supplies the public names. A raw Source or Sink from these
 * factories can be passed to buffer to gain the BufferedSource or BufferedSink API.
 */
package app.codec;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class Okio {

  public static final BufferedSource buffer(Source source) {
    return RealBufferedSource.bufferSource(source);
  }

  public static final BufferedSink buffer(Sink sink) {
    return RealBufferedSource.bufferSink(sink);
  }

  public static final Sink sink(OutputStream out) {
    return PlatformIo.sink(out);
  }

  public static final Sink sink(File file) throws FileNotFoundException {
    return PlatformIo.sink(file);
  }

  /**
   * Mask and marker are passed straight to PlatformIo, which alone gives them meaning.
   */
  public static Sink appendingSink(File file, boolean append, int mask, Object marker) {
    return PlatformIo.appendingSink(file, append, mask, marker);
  }

  public static final Sink appendingSink(File file, boolean append) {
    return PlatformIo.appendingSink(file, append);
  }

  public static final boolean isAndroidGetsocknameError(AssertionError error) {
    return PlatformIo.isAndroidGetsocknameError(error);
  }

  public static final Source source(InputStream stream) {
    return PlatformIo.source(stream);
  }

  public static final Source source(File file) {
    return PlatformIo.source(file);
  }

  public static final Source source(Socket socket) throws IOException {
    return PlatformIo.source(socket);
  }

  public static final Sink sink(Socket socket) throws IOException {
    return PlatformIo.sink(socket);
  }

  public static final Sink blackhole() {
    return RealBufferedSource.blackhole();
  }
}
