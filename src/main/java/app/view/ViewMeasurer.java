package app.view;

/** Holds the measure result that CanvasRenderer.onMeasure returns; nothing reads its members. */
public class ViewMeasurer {
    public static class MeasureResult {
    }
}
