/*
 * Defines the drawing operations a canvas offers: paths, shapes, arcs, lines, images, circles,
 * rectangles, transforms, clipping and save and restore. The one static helper turns a Bounds into
 * a flagged rectangle call.
 */
package unnamed;

public interface DrawingCanvas {
    /**
     * Forwards the left, top, right and bottom edges of rect unchanged, always with flags 1.
     */
    static void drawRectFromRect(DrawingCanvas canvas, Bounds rect) {
        canvas.drawRectWithFlags(rect.left, rect.top, rect.right, rect.bottom, 1);
    }

    void drawPath(CanvasImage path, CanvasPaint paint);

    void scale(float sx, float sy);

    void rotate(float degrees);

    void drawCircle(float radius, long center, CanvasPaint paint);

    void drawImage(CanvasImage image, long srcOffset, long srcSize, long dstOffset, CanvasPaint paint);

    void drawRectWithFlags(float left, float top, float right, float bottom, int flags);

    void translate(float dx, float dy);

    void drawShape(CanvasPath shape, CanvasPaint paint);

    void endGroup();

    void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle,
            CanvasPaint paint);

    void flush();

    void drawLine(long start, long end, CanvasPaint paint);

    void restore();

    void drawBounds(Bounds bounds, CanvasPaint paint);

    void drawRectBrush(float left, float top, float right, float bottom, CanvasPaint paint);

    void transform(float[] matrix);

    void save();

    void clipPath(CanvasPath path);

    void drawArcShape(float left, float top, float right, float bottom, float startAngle, float sweepAngle,
            CanvasPaint paint);
}
