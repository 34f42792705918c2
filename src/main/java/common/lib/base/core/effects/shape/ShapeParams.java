/*
 * Holds a polygon's vertex count and box size, and derives from them the radius and centre used to
 * place its points.
 */
package common.lib.base.core.effects.shape;

/**
 * Size and centre of a polygon outline.
 */
public class ShapeParams {
    public int vertices;
    public float width;
    public float height;
    public float radius;
    public float centerX;
    public float centerY;

    public ShapeParams(int vertices, float width, float height) {
        this.vertices = vertices;
        this.width = width;
        this.height = height;
        // The shorter side sets the radius, so a 100 by 60 box gives 30 and the outline fits
        // inside both sides.
        this.radius = Math.min(width, height) / 2f;
        this.centerX = width / 2f;
        this.centerY = height / 2f;
    }
}
