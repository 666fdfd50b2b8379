package app.gif;

/**
 * One frame of a GIF as {@link GifHeaderParser} reads it: its place and size, timing, disposal,
 * transparency and local colour table, and where its image data starts in the buffer.
 */
public class GifFrame {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean interlace;
    public boolean transparency;
    public int delay;
    public int disposalMethod;
    public int transparentColorIndex;
    public int bufferFrameStart;
    public int[] localColorTable;
}
