/*
 * Shows a resizable frame over a picture rectangle and holds it as the crop or logo area.
 * setCropRect supplies the rectangle, and setCropRect, setCropMode and setCustomCropRect each
 * rebuild the frame through resetFrame, so any of them replaces the user's current frame. On
 * ACTION_DOWN, onTouchEvent records what was grabbed: a corner (0 to 3, clockwise from top-left)
 * or the inside (4). Later moves either shift the whole frame or reshape it through moveCorner,
 * with the finger position kept inside the rectangle. onDraw shades the outside of the frame only
 * in crop mode.
 */
package com.welremex.takethatfun.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welremex.takethatfun.cn.domain.RatioItem;

/**
 * Frame drawn over the video picture: the user moves it, or drags a corner to resize it, inside
 * the picture's rectangle. Mode 101 crops (an optional fixed ratio), mode 100 marks a logo area.
 * Coordinates are those of this view, which lies over the player.
 */
public class CropView extends View {

    public static final int MODE_DELOGO = 100;
    public static final int MODE_CROP = 101;

    /**
     * Picture rectangle in this view's coordinates. While it is empty, resetFrame empties the
     * frame and onDraw draws nothing.
     */
    public RectF bounds = new RectF();
    public RectF cropRect = new RectF();
    public int cropMode = MODE_CROP;
    /**
     * The ratio applies only when both values are positive (hasRatio). Otherwise the frame's shape
     * is free.
     */
    public float ratioX;
    public float ratioY;
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint shadePaint = new Paint();
    /**
     * Radius of 24dp around each corner that counts as grabbing it. Twice this value is also the
     * smallest width and height moveCorner lets the frame take.
     */
    public float touchSlop;
    /**
     * -1 when nothing is grabbed, 0 to 3 for the corner at that index in findCorner's array, 4 for
     * the inside.
     */
    private int dragCorner = -1;
    /**
     * Previous touch point, so a move of the whole frame uses only the step since the last event.
     */
    private float lastX, lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        // ARGB colour: half-transparent black for the area outside the frame.
        shadePaint.setColor(0x88000000);
        touchSlop = 24 * getResources().getDisplayMetrics().density;
    }

    /** The picture's rectangle; the frame starts as its middle part. */
    public void setCropRect(Rect rect) {
        bounds.set(rect);
        resetFrame();
    }

    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    public void setCropMode(int mode) {
        this.cropMode = mode;
        resetFrame();
    }

    /** Fixed width:height ratio for the frame; 0:0 lets it take any shape. */
    public void setCustomCropRect(RatioItem ratioItem) {
        ratioX = ratioItem.getSx();
        ratioY = ratioItem.getSy();
        resetFrame();
    }

    private boolean hasRatio() {
        return ratioX > 0 && ratioY > 0;
    }

    private void resetFrame() {
        if (bounds.isEmpty()) {
            cropRect.setEmpty();
            invalidate();
            return;
        }
        float w = bounds.width();
        float h = bounds.height();
        if (cropMode == MODE_DELOGO) {
            // A small box at the top left, where logos usually are.
            cropRect.set(bounds.left + w / 16, bounds.top + h / 16, bounds.left + w * 5 / 16, bounds.top + h * 3 / 16);
        } else if (hasRatio()) {
            // The frame is the largest one with this ratio that fits, centred. For example, with
            // bounds of 1600x900 and a ratio of 1:1, fh starts at 1600, which is more than 900. It
            // becomes 900 and fw becomes 900.
            float fw = w;
            float fh = w * ratioY / ratioX;
            if (fh > h) {
                fh = h;
                fw = h * ratioX / ratioY;
            }
            cropRect.set(bounds.centerX() - fw / 2, bounds.centerY() - fh / 2, bounds.centerX() + fw / 2, bounds.centerY() + fh / 2);
        } else {
            // Free frame, inset by an eighth on each side. For example, bounds of 800x480 give a
            // 600x360 frame.
            cropRect.set(bounds.left + w / 8, bounds.top + h / 8, bounds.right - w / 8, bounds.bottom - h / 8);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        if (cropMode == MODE_CROP) {
            // The top and bottom bands span the full width. The left and right bands cover only
            // the frame's height, so no area is shaded twice.
            canvas.drawRect(bounds.left, bounds.top, bounds.right, cropRect.top, shadePaint);
            canvas.drawRect(bounds.left, cropRect.bottom, bounds.right, bounds.bottom, shadePaint);
            canvas.drawRect(bounds.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
            canvas.drawRect(cropRect.right, cropRect.top, bounds.right, cropRect.bottom, shadePaint);
        }
        canvas.drawRect(cropRect, borderPaint);
    }

    /**
     * Corners are tested in array order, so when two corner zones overlap on a small frame, the
     * earlier corner wins. A point inside the frame but near no corner gives 4, and any other
     * point gives -1.
     */
    private int findCorner(float x, float y) {
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) <= touchSlop && Math.abs(corners[i][1] - y) <= touchSlop) {
                return i;
            }
        }
        return cropRect.contains(x, y) ? 4 : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = findCorner(x, y);
                lastX = x;
                lastY = y;
                // Returning false when nothing was grabbed lets the touch go to views below. This
                // view then gets no further events for that gesture.
                return dragCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner < 0) {
                    return false;
                }
                if (dragCorner == 4) {
                    // The step is clamped so the frame stops at the picture's edges. For example,
                    // with the left edge 10 px inside the bounds and a finger step of -30, dx =
                    // max(-10, -30) = -10.
                    float dx = Math.max(bounds.left - cropRect.left, Math.min(x - lastX, bounds.right - cropRect.right));
                    float dy = Math.max(bounds.top - cropRect.top, Math.min(y - lastY, bounds.bottom - cropRect.bottom));
                    cropRect.offset(dx, dy);
                } else {
                    moveCorner(dragCorner, Math.max(bounds.left, Math.min(x, bounds.right)),
                            Math.max(bounds.top, Math.min(y, bounds.bottom)));
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // UP, CANCEL and every other action end the drag.
                dragCorner = -1;
                return true;
        }
    }

    /**
     * Works on a copy and writes cropRect once at the end. Each moved edge stays at least min away
     * from the opposite edge. With a ratio, the height is rederived from the width, and the moved
     * top or bottom is held inside the bounds. The width is then rederived from that height, so
     * clipping the height keeps the ratio. For example, at 16:9 a width of 320 gives a height of
     * 180.
     */
    private void moveCorner(int corner, float x, float y) {
        float min = touchSlop * 2;
        RectF r = new RectF(cropRect);
        if (corner == 0 || corner == 3) r.left = Math.min(x, r.right - min);
        if (corner == 1 || corner == 2) r.right = Math.max(x, r.left + min);
        if (corner == 0 || corner == 1) r.top = Math.min(y, r.bottom - min);
        if (corner == 2 || corner == 3) r.bottom = Math.max(y, r.top + min);
        if (hasRatio()) {
            // The width leads; the height follows the ratio and stays inside the picture.
            float h = r.width() * ratioY / ratioX;
            if (corner == 0 || corner == 1) {
                r.top = Math.max(bounds.top, r.bottom - h);
            } else {
                r.bottom = Math.min(bounds.bottom, r.top + h);
            }
            float w = r.height() * ratioX / ratioY;
            if (corner == 0 || corner == 3) {
                r.left = r.right - w;
            } else {
                r.right = r.left + w;
            }
        }
        cropRect.set(r);
    }
}
