package common.lib.base.core.effects.shape;

/**
 * Parameters a PolygonShape builds its outline from (none are read in this version).
 */
public class ShapeParams {
}
