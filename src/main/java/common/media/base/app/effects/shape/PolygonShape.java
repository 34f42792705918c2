/*
 * Builds an android.graphics.Path for a star from ShapeParams. Outer points at the full radius
 * alternate with inner points at radiusFactor times it, starting straight above the centre. The
 * points are joined by straight lines or, when concave, by curves into each inner point, and the
 * path is closed.
 */
package common.media.base.app.effects.shape;

import android.graphics.Path;

import common.lib.base.core.effects.shape.ShapeParams;

/**
 * A star outline: every second vertex sits at radiusFactor of the radius (concave draws the inner
 * points inwards as curves).
 */
public class PolygonShape implements com.welremex.takethatfun.cn.view.shape.PolygonShape {
    private final float radiusFactor;
    private final boolean concave;

    public PolygonShape(float radiusFactor, boolean concave) {
        this.radiusFactor = radiusFactor;
        this.concave = concave;
    }

    @Override
    public Path getPolygonPath(ShapeParams params) {
        Path path = new Path();
        // Two points per vertex, so 5 vertices give 10 points spaced 36 degrees apart.
        int points = params.vertices * 2;
        double step = 2 * Math.PI / points;
        for (int i = 0; i < points; i++) {
            float r = i % 2 == 0 ? params.radius : params.radius * radiusFactor;
            // Subtracting pi/2 puts point 0 at centreY minus the radius, the top on screen.
            float x = (float) (params.centerX + r * Math.cos(i * step - Math.PI / 2));
            float y = (float) (params.centerY + r * Math.sin(i * step - Math.PI / 2));
            if (i == 0) {
                path.moveTo(x, y);
            } else if (concave && i % 2 == 1) {
                // Only segments ending at an inner point curve, with the centre as control point.
                // The segments back out and the closing segment stay straight.
                path.quadTo(params.centerX, params.centerY, x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
