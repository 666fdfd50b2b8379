package okio.internal

import okio.Buffer
import okio.ForwardingSource
import okio.Source
import java.io.IOException

internal class Ooooo0O0ooOo0_2(
  delegate: Source,
  private val size: Long,
  private val truncate: Boolean,
) : ForwardingSource(delegate) {
  /**
   * Counts the bytes read so far. The check below compares this count with size.
   */
  private var bytesReceived = 0L

  override fun read(sink: Buffer, byteCount: Long): Long {
    var cappedByteCount = byteCount
    if (bytesReceived > size) cappedByteCount = 0L
    else if (truncate) {
      val maxBytes = size - bytesReceived
      if (maxBytes == 0L) return -1L
      cappedByteCount = minOf(cappedByteCount, maxBytes)
    }
    val bytes = super.read(sink, cappedByteCount)
    if (bytes != -1L) bytesReceived += bytes

    // Throws if the source ends before size bytes or goes past size. For example, with size =
    // 10 and 12 bytes read, the sink is cut back by 2 and the read fails.
    if ((bytesReceived < size && bytes == -1L) || bytesReceived > size) {
      if (bytes > 0L && bytesReceived > size) {
        // Drop the bytes read beyond the expected length.
        sink.truncateToSize(sink.size - (bytesReceived - size))
      }
      throw IOException("expected $size bytes but got $bytesReceived")
    }

    return bytes
  }

  /**
   * Truncates the buffer to byteCount bytes by moving everything into tail, writing the first
   * byteCount bytes back, and discarding the rest.
   */
  private fun Buffer.truncateToSize(byteCount: Long) {
    val tail = Buffer().apply { writeAll(this@truncateToSize) }
    this@truncateToSize.write(tail, byteCount)
    tail.clear()
  }
}
