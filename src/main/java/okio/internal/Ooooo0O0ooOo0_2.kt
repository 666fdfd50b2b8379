package okio.internal

import okio.Buffer
import okio.ForwardingSource
import okio.Source
import java.io.IOException

internal class Ooooo0O0ooOo0_2(
  delegate: Source,
  private val O0OoO: Long,
  private val OOo0O: Boolean,
) : ForwardingSource(delegate) {
  /**
   * Counts the bytes read so far. The check below compares this count with O0OoO.
   */
  private var OooOOOo0Oo0oo = 0L

  override fun read(sink: Buffer, byteCount: Long): Long {
    var cappedByteCount = byteCount
    if (OooOOOo0Oo0oo > O0OoO) cappedByteCount = 0L
    else if (OOo0O) {
      val maxBytes = O0OoO - OooOOOo0Oo0oo
      if (maxBytes == 0L) return -1L
      cappedByteCount = minOf(cappedByteCount, maxBytes)
    }
    val bytes = super.read(sink, cappedByteCount)
    if (bytes != -1L) OooOOOo0Oo0oo += bytes

    // Throws if the source ends before O0OoO bytes or goes past O0OoO. For example, with O0OoO =
    // 10 and 12 bytes read, the sink is cut back by 2 and the read fails.
    if ((OooOOOo0Oo0oo < O0OoO && bytes == -1L) || OooOOOo0Oo0oo > O0OoO) {
      if (bytes > 0L && OooOOOo0Oo0oo > O0OoO) {
        // Drop the bytes read beyond the expected length.
        sink.OOO0(sink.size - (OooOOOo0Oo0oo - O0OoO))
      }
      throw IOException("expected $O0OoO bytes but got $OooOOOo0Oo0oo")
    }

    return bytes
  }

  /**
   * Truncates the buffer to byteCount bytes by moving everything into tail, writing the first
   * byteCount bytes back, and discarding the rest.
   */
  private fun Buffer.OOO0(byteCount: Long) {
    val tail = Buffer().apply { writeAll(this@OOO0) }
    this@OOO0.write(tail, byteCount)
    tail.clear()
  }
}
