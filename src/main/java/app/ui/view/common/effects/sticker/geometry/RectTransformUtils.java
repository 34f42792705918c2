package app.ui.view.common.effects.sticker.geometry;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Scales and rotates rectangles in place (sticker frames and their handles).
 */
public class RectTransformUtils {

    /**
     * Scales rect by scale about its own center.
     */
    public static void scaleRect(RectF rect, float scale) {
        float w = rect.width();
        float h = rect.height();
        float newW = scale * w;
        float newH = scale * h;
        float dx = (newW - w) / 2;
        float dy = (newH - h) / 2;
        rect.left -= dx;
        rect.top -= dy;
        rect.right += dx;
        rect.bottom += dy;
    }

    /**
     * Moves rect so that its center turns by degrees about (cx, cy); its size stays.
     */
    public static void rotateRect(RectF rect, float cx, float cy, float degrees) {
        float[] center = {rect.centerX(), rect.centerY()};
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, cx, cy);
        matrix.mapPoints(center);
        rect.offset(center[0] - rect.centerX(), center[1] - rect.centerY());
    }
}
