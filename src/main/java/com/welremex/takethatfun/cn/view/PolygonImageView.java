/*
 * Draws the image clipped to a polygon path from polygonShape, then strokes the same path as a
 * border when a border width is set. The setters only store values and invalidate. The path is
 * rebuilt on every draw from the vertex count and the current view size, so it follows resizes.
 * Without a shape, or before the view has a size, it draws as a plain image view.
 */
package com.welremex.takethatfun.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.welremex.takethatfun.cn.view.shape.PolygonShape;

import common.lib.base.core.effects.shape.ShapeParams;

/**
 * An ImageView clipped to a polygon outline, with an optional border.
 */
public class PolygonImageView extends AppCompatImageView {
    private PolygonShape polygonShape;
    /**
     * Vertex count passed to the shape along with the view size. The default is 5.
     */
    private int vertices = 5;
    /**
     * 0 means no border is drawn. addBorder sets it.
     */
    private float borderWidth;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PolygonImageView(Context context) {
        super(context);
    }

    public PolygonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPolygonShape(PolygonShape polygonShape) {
        this.polygonShape = polygonShape;
        invalidate();
    }

    public void addBorder(float width, int color) {
        borderWidth = width;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setCornerRadius(float radius) {
        // The corner effect is set only on the border paint, so it rounds the stroked outline but
        // not the clip path.
        borderPaint.setPathEffect(new CornerPathEffect(radius));
        invalidate();
    }

    public void setVertices(int vertices) {
        this.vertices = vertices;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (polygonShape == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        Path path = polygonShape.getPolygonPath(new ShapeParams(vertices, getWidth(), getHeight()));
        // The clip is restored before the border is drawn, so the stroke is not cut off. Since the
        // stroke is centred on the path, half of it falls outside the clipped image.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }
}
