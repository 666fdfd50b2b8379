/*
 * Reads Ogg Opus packets. The identification header builds the audio Format, the first comment
 * header merges its comments into that Format's metadata, and later packets are timed from the
 * duration OpusUtil reports. The header handler returns true while header packets are being
 * consumed and false once an audio packet arrives, and by then a Format must already exist. Prefix
 * checks peek at the packet without moving its read position.
 */
package com.google.android.exoplayer2.extractor.ogg;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.audio.OpusUtil;
import com.google.android.exoplayer2.extractor.VorbisUtil;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

/** {@link StreamReader} to extract Ogg Opus data out of Ogg byte stream. */
/* package */ final class OpusReader extends StreamReader {

  // Signature of the Opus identification header packet.
  public static final byte[] OOo0O = new byte[] {'O', 'p', 'u', 's', 'H', 'e', 'a', 'd'};
  // Signature of the Opus comment header packet.
  public static final byte[] OooOOOo0Oo0oo = {'O', 'p', 'u', 's', 'T', 'a', 'g', 's'};
  // Whether a comment header has already been processed.
  public boolean O0OoO;

  public OpusReader() {}

  @Override
  public void OO0Ooo0O0O0o0(boolean resetRequired) {
    super.OO0Ooo0O0O0o0(resetRequired);
    // Only a reset with resetRequired clears the flag, so any other reset keeps ignoring repeated
    // comment headers.
    if (resetRequired) {
      O0OoO = false;
    }
  }

  @Override
  public long o00ooO(ParsableByteArray packet) {
    return OooOo0O0Oo0O(OpusUtil.getPacketDurationUs(packet.getData()));
  }

  @Override
  public boolean o00OOO(ParsableByteArray packet, long position, SetupData setupData)
      throws ParserException {
    if (O0OoO(packet, OOo0O)) {
      // Copying only up to limit keeps bytes beyond the packet out of the header data given to
      // OpusUtil.
      byte[] headerData = Arrays.copyOf(packet.getData(), packet.limit());

      int channelCount = OpusUtil.getChannelCount(headerData);
      List<byte[]> initializationData = OpusUtil.buildInitializationData(headerData);
      // An existing Format is kept, so a repeated identification header cannot discard metadata
      // already merged into it.
      if (setupData.OOO0 == null) {
        setupData.OOO0 =
            new Format.Builder()
                .setSampleMimeType(MimeTypes.AUDIO_OPUS)
                .setChannelCount(channelCount)
                .setSampleRate(OpusUtil.SAMPLE_RATE)
                .setInitializationData(initializationData)
                .build();
      }
      return true;
    } else if (O0OoO(packet, OooOOOo0Oo0oo)) {
      // A comment header is only accepted after an identification header has produced a Format;
      // otherwise this throws.
      Assertions.checkStateNotNull(setupData.OOO0);
      // Comment headers after the first are accepted but ignored, so metadata is merged once until
      // a full reset.
      if (O0OoO) {
        return true;
      }
      O0OoO = true;
      // The peek left the position at the start, so the eight signature bytes are skipped here.
      packet.skipBytes(OooOOOo0Oo0oo.length);

      Metadata metadata =
          VorbisUtil.parseVorbisComments(
              ImmutableList.copyOf(
                  VorbisUtil.readVorbisCommentHeader(packet, false, false).comments));
      // Without parsable comments the Format stays unchanged, but the packet still counts as a
      // header.
      if (metadata == null) {
        return true;
      }
      // The new comment entries come first, followed by any metadata the Format already carried.
      Metadata combinedMetadata =
          metadata.copyWithAppendedEntriesFrom(setupData.OOO0.metadata);
      setupData.OOO0 = setupData.OOO0.buildUpon().setMetadata(combinedMetadata).build();

      return true;
    }
    // Any other packet is audio data, which needs the Format from an earlier identification
    // header.
    Assertions.checkStateNotNull(setupData.OOO0);
    return false;
  }

  // Checks whether the unread data starts with the given prefix, without consuming it.
  public static boolean O0OoO(ParsableByteArray packet, byte[] prefix) {
    // A packet shorter than the prefix cannot match, and reading the prefix would overrun it.
    if (packet.bytesLeft() < prefix.length) {
      return false;
    }
    int position = packet.getPosition();
    byte[] packetData = new byte[prefix.length];
    packet.readBytes(packetData, 0, packetData.length);
    // Restoring the position lets the caller read the packet from where it started.
    packet.setPosition(position);
    return Arrays.equals(packetData, prefix);
  }

  public static boolean verifyBitstreamType(ParsableByteArray data) {
    return O0OoO(data, OOo0O);
  }
}
