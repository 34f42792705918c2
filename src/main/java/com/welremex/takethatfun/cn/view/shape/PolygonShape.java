/*
 * Builds an Android Path for a polygon from the given shape parameters.
 */
package com.welremex.takethatfun.cn.view.shape;

import android.graphics.Path;

import common.lib.base.core.effects.shape.ShapeParams;

public interface PolygonShape {

    /**
     * 绘制多边形
     */
    Path getPolygonPath(ShapeParams shapeParams);
}
