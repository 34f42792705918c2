/*
 * Finds where the infinite line through two points crosses a circle, and returns zero, one or two
 * PointD results.
 */
package app.auth;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CircleIntersections
{
    public static List<PointD> circleLineIntersections(
            PointD linePoint1,
            PointD linePoint2,
            PointD circleCenter,
            double radius)
    {
        double dx, dy, cx, cy, A, B, C, det, t;

        dx = linePoint2.x - linePoint1.x;
        dy = linePoint2.y - linePoint1.y;
        cx = circleCenter.x - linePoint1.x;
        cy = circleCenter.y - linePoint1.y;

        A = dx * dx + dy * dy;
        B = (dx * cx + dy * cy) / A;
        C = (cx * cx + cy * cy - radius * radius) / A;

        // Solving |linePoint1 + s*d - center|^2 = r^2 gives s = B plus or minus sqrt(B*B - C). A
        // negative discriminant means no crossing and exactly zero means a tangent point. Example:
        // the line (0,0)-(1,0) and a circle at (2,0) with radius 1 give B 2 and C 3, so the points
        // are (1,0) and (3,0).
        det = B * B - C;
        if (det < 0)
        {
            return Collections.emptyList();
        }

        double sqrt = Math.sqrt(det);
        t = -B + sqrt;
        PointD intersection1 = new PointD(linePoint1.x - dx * t, linePoint1.y - t * dy);
        if (det == 0)
        {
            // One solution.
            return Collections.singletonList(intersection1);
        }
        // Two solutions.
        t = -B - sqrt;
        PointD intersection2 = new PointD(linePoint1.x - dx * t, linePoint1.y - dy * t);
        return Arrays.asList(intersection1, intersection2);
    }

    public static class PointD
    {
        public double x;
        public double y;

        public PointD(double x, double y)
        {
            this.x = x;
            this.y = y;
        }
    }
}
