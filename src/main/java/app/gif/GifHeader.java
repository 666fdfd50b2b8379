package app.gif;

import java.util.ArrayList;
import java.util.List;

/**
 * What {@link GifHeaderParser} reads from a GIF: its size, colours, loop count and frames.
 * status is 0 while the data reads well and 1 on a format error.
 */
public class GifHeader {
    public int[] globalColorTable = null;
    public int status = 0;
    public int frameCount = 0;
    public GifFrame currentFrame;
    public final List<GifFrame> frames = new ArrayList<>();
    public int width;
    public int height;
    public boolean gctFlag;
    public int globalColorTableSize;
    public int bgIndex;
    public int pixelAspectRatio;
    public int bgColor;
    // -1 while the data has no NETSCAPE2.0 loop-count block.
    public int loopCount = -1;
}
