/*
 * Reports a measured size within given maximum bounds and draws onto an Android Canvas.
 */
package app.view;

import android.graphics.Canvas;

public interface CanvasRenderer {
    ViewMeasurer.MeasureResult onMeasure(int maxWidth, int maxHeight);
    void draw(Canvas canvas);
}
