package app.gif;

import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A class responsible for creating {@link GifHeader}s from data
 * representing animated gifs.
 */
public class GifHeaderParser {

    private static final String TAG = "GifHeaderParser";

    public ByteBuffer buffer;
    public final byte[] block = new byte[256];
    public int blockSize = 0;
    public GifHeader header;

    public GifHeaderParser setData2(ByteBuffer data) {
        reset();
        // A read-only view keeps its own position and byte order, so the caller's buffer is never
        // moved. Reading starts at index 0 whatever the caller's position. Little-endian matches
        // the GIF LSB-first fields that readShort reads.
        this.buffer = data.asReadOnlyBuffer();
        buffer.position(0);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return this;
    }

    /**
     * Leaves header null, so setData2 must run before hasError or parsing is used again.
     */
    public void release() {
        buffer = null;
        header = null;
    }

    /**
     * Gives each data set a new header, so status and frames from an earlier file do not carry
     * over.
     */
    public final void reset() {
        buffer = null;
        Arrays.fill(block, (byte) 0);
        header = new GifHeader();
        blockSize = 0;
    }

    public final boolean hasError() {
        // Any nonzero status counts as failure. This parser only ever sets status 1.
        return header.status != 0;
    }

    /**
     * Parses the full GIF from the current data set.
     *
     * @return the resulting {@link GifHeader}.
     */
    public GifHeader parseHeader2() {
        if (buffer == null) {
            throw new IllegalStateException("You must call setData() before parseHeader()");
        }
        // A header that already failed is returned unchanged and is not parsed again.
        if (hasError()) {
            return header;
        }
        readHeaderMagic();
        if (!hasError()) {
            readContents();

            if (header.frameCount < 0) {
                header.status = 1;
            }
        }
        return header;
    }

    public final void readHeaderMagic() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            id.append((char) readByte());
        }
        // Only the "GIF" prefix is checked. The three version bytes are read but ignored.
        if (!id.toString().startsWith("GIF")) {
            header.status = 1;
            return;
        }

        readLogicalScreenDescriptor();
        if (header.gctFlag && !hasError()) {
            header.globalColorTable = readColorTable(header.globalColorTableSize);
            if (header.globalColorTable != null) {
                // The table always has 256 entries, so any byte-sized bgIndex is in range.
                header.bgColor = header.globalColorTable[header.bgIndex];
            }
        }
    }

    public final void readLogicalScreenDescriptor() {
        // Logical screen size.
        header.width = readShort();
        header.height = readShort();

        int packed = readByte();
        // 1   : global color table flag.
        header.gctFlag = (packed & 0x80) != 0;
        // 2-4 : color resolution.
        // 5   : gct sort flag.
        // 6-8 : gct size.
        header.globalColorTableSize = (int) Math.pow(2, (packed & 0x07) + 1);
        // Worked example: low bits 7 give a table of 256 colours, and low bits 0 give 2 colours.
        header.bgIndex = readByte(); // Background color index.
        header.pixelAspectRatio = readByte(); // Pixel aspect ratio.
    }

    public final void readContents() {
        // Read GIF file content blocks.
        readFrames(Integer.MAX_VALUE /* maxFrames */);
    }

    /**
     * Main file parser. Reads GIF content blocks.
     */
    public final void readFrames(int maxFrames) {
        boolean done = false;
        // Ends on the terminator, on any error, or once frameCount exceeds maxFrames. An unknown
        // block code sets status 1 and stops the loop.
        while (!done && !hasError() && header.frameCount <= maxFrames) {
            int code = readByte();
            switch (code) {
                case 0x2C: // image separator
                    if (header.currentFrame == null) {
                        header.currentFrame = new GifFrame();
                    }
                    readImageDescriptor();
                    break;
                case 0x21: // extension
                    code = readByte();
                    switch (code) {
                        case 0xF9: // graphics control extension
                            // Each graphic control extension starts a new frame, which the
                            // following image descriptor fills.
                            header.currentFrame = new GifFrame();
                            readGraphicControl();
                            break;
                        case 0xFF: // application extension
                            // The first sub-block holds the 11-byte application identifier.
                            readBlock();
                            StringBuilder app = new StringBuilder();
                            for (int i = 0; i < 11; i++) {
                                app.append((char) block[i]);
                            }
                            if (app.toString().equals("NETSCAPE2.0")) {
                                readNetscapeExtension();
                            } else {
                                // don't care
                                skipBlocks();
                            }
                            break;
                        case 0xFE: // comment extension
                            skipBlocks();
                            break;
                        case 0x01: // plain text extension
                            skipBlocks();
                            break;
                        default: // uninteresting extension
                            skipBlocks();
                    }
                    break;
                case 0x3B: // terminator
                    done = true;
                    break;
                default:
                    header.status = 1;
            }
        }
    }


    public final void readGraphicControl() {
        readByte(); // Block size.
        int packed = readByte(); // Packed fields.
        header.currentFrame.disposalMethod = (packed & 0x1c) >> 2; // Disposal method.
        // Disposal 0 is treated as 1.
        if (header.currentFrame.disposalMethod == 0) {
            header.currentFrame.disposalMethod = 1;
        }
        header.currentFrame.transparency = (packed & 1) != 0;
        int delayInHundredthsOfASecond = readShort();
        // A delay under 2 hundredths is raised to 10, giving 100 ms. A stored 5 becomes 50 ms.
        if (delayInHundredthsOfASecond < 2) {
            delayInHundredthsOfASecond = 10;
        }
        header.currentFrame.delay = delayInHundredthsOfASecond * 10; // Delay in milliseconds.
        header.currentFrame.transparentColorIndex = readByte(); // Transparent color index.
        readByte(); // Block terminator.
    }

    /**
     * Reads Netscape extension to obtain iteration count.
     */
    public final void readNetscapeExtension() {
        do {
            readBlock();
            // Sub-block ID 1 carries a little-endian loop count. For example, bytes 0x00 and 0x01
            // give 256.
            if (block[0] == 1) {
                // Loop count sub-block.
                int b1 = ((int) block[1]) & 0xFF;
                int b2 = ((int) block[2]) & 0xFF;
                header.loopCount = ((b2 << 8) | b1);
            }
        } while ((blockSize > 0) && !hasError());
    }

    /**
     * Reads next frame image.
     *
     */
    public final void readImageDescriptor() {
        header.currentFrame.x = readShort(); // (sub)image position & size.
        header.currentFrame.y = readShort();
        header.currentFrame.width = readShort();
        header.currentFrame.height = readShort();

        int packed = readByte();
        // 1: local color table 1 (yes).
        boolean lctFlag = (packed & 0x80) != 0;
        // 2: interlace flag.
        // 3: sort flag.
        // 4-5: reserved.
        // 6-8: local color table size.
        int lctSize = (int) Math.pow(2, (packed & 0x07) + 1);
        header.currentFrame.interlace = (packed & 0x40) != 0;
        if (lctFlag) {
            header.currentFrame.localColorTable = readColorTable(lctSize); // Read table.
        } else {
            header.currentFrame.localColorTable = null; // No local color table.
        }
        // Image data.
        header.currentFrame.bufferFrameStart = buffer.position();
        skipExtension();
        if (hasError()) {
            return;
        }

        // A frame is counted and added only if its data was skipped without error.
        header.frameCount++;
        // Add image to frame.
        header.frames.add(header.currentFrame);
    }

    /**
     * Reads next 8-bit value, zero extended to 32-bits.
     */
    public final int readByte() {
        // On underflow this sets status 1 and returns 0, so callers continue with zeros. Their
        // loops stop once hasError is true.
        int curByte = 0;
        try {
            curByte = buffer.get() & 0xFF;
        } catch (Exception e) {
            header.status = 1;
        }
        return curByte;
    }

    /**
     * Reads next 16-bit value, LSB first.
     */
    public final int readShort() {
        // Read 16-bit value, LSB first.
        try {
            // Byte order comes from setData2. On failure this sets status 1 and returns 0.
            return buffer.getShort();
        } catch (Exception e) {
            header.status = 1;
        }
        return 0;
    }


    /**
     * Reads next variable length block from input.
     */
    public final void readBlock() {
        blockSize = readByte();
        // blockSize is at most 255, so it fits the 256-byte block array.
        if (blockSize > 0) {
            int n = 0;
            int count = 0;
            try {
                while (n < blockSize) {
                    count = blockSize - n;
                    // A bulk get either reads all count bytes or throws, so this loop completes in
                    // one pass.
                    buffer.get(block, n, count);
                    n += count;
                }
            } catch (Exception e) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    String details = "Error Reading Block n: " + n + " count: " + count
                            + " blockSize: " + blockSize;
                }
                header.status = 1;
            }
        }
    }

    /**
     * Reads a color table.
     */
    public final int[] readColorTable(int ncolors) {
        int nbytes = 3 * ncolors;
        int[] tab = null;
        // Worked example: bytes 0x12, 0x34 and 0x56 become the opaque colour 0xFF123456. Entries
        // past ncolors stay 0.
        byte[] c = new byte[nbytes];

        try {
            // Underflow throws before tab is allocated, so a truncated table returns null.
            buffer.get(c);
            tab = new int[256]; // Max size to avoid bounds checks.
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = ((int) c[j++]) & 0xff;
                int g = ((int) c[j++]) & 0xff;
                int b = ((int) c[j++]) & 0xff;
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        } catch (BufferUnderflowException e) {
            header.status = 1;
        }
        return tab;
    }

    /**
     * Skips variable length blocks up to and including next zero length block.
     */
    public final void skipExtension() {
        readByte();
        skipBlocks();
    }

    /**
     * Skips variable length blocks up to and including next zero length block.
     */
    public final void skipBlocks() {
        int blockSize;
        do {
            blockSize = readByte();
            // Clamping to the limit means truncated data ends here. The next readByte then fails,
            // sets status 1 and returns 0, which ends the loop.
            buffer.position(Math.min(buffer.position() + blockSize, buffer.limit()));
        } while (blockSize > 0);
    }
}
