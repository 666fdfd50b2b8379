/*
 * Contract for a GIF decoder that steps through frames one at a time, reporting frame index, delay
 * and loop count and producing bitmaps.
 */
package app.gif;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface GifDecoder {
    void setDefaultBitmapConfig(Bitmap.Config format);

    int getCurrentFrameIndex();

    int getLoopCount();

    int getFrameCount();

    int getNextDelay();

    Bitmap getNextFrame();

    void advance();

    void resetFrameIndex();

    ByteBuffer getData();

    void clear();

    /**
     * Lets a decoder borrow bitmaps and arrays and hand them back, so each obtain call is paired
     * with its release.
     */
    interface BitmapPool {
        Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

        void releaseBitmap(Bitmap bitmap);

        byte[] obtainByteArray(int size);

        void releaseByteArray(byte[] bytes);

        int[] obtainIntArray(int size);

        void releaseIntArray(int[] bytes);
    }
}
